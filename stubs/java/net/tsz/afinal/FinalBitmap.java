/*
 * Our stand-in replacement of afinal's net.tsz.afinal.FinalBitmap, written from the app's callers:
 * display() shows the loading bitmap, fetches the image URL over HTTP on a background thread,
 * decodes it (scaled down towards width x height when given) and sets it on the main looper, or the
 * failed bitmap when that does not work. Decoded images are kept in a small in-memory cache.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private static final Executor EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread thread = new Thread(r, "FinalBitmap");
		thread.setDaemon(true);
		return thread;
	});
	private static FinalBitmap instance;

	/**
	 * LruCache counts entries here because sizeOf is not overridden, so it keeps at most 32
	 * bitmaps whatever their size. afinal's FinalBitmap sizes its memory cache in bytes and also
	 * keeps images in a disk cache, which this stub does not have.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
	/** The URL each view shows last (main thread only), so a late answer for an older URL is dropped. */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	private FinalBitmap() {
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	public void display(ImageView imageView, String uri, Bitmap loadingBitmap, Bitmap loadfailBitmap) {
		display(imageView, uri, 0, 0, loadingBitmap, loadfailBitmap);
	}

	public void display(final ImageView imageView, final String uri, final int imageWidth, final int imageHeight,
			Bitmap loadingBitmap, final Bitmap loadfailBitmap) {
		final String key = uri + "@" + imageWidth + "x" + imageHeight;
		wanted.put(imageView, key);
		Bitmap cached = cache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(loadingBitmap);
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			Bitmap bitmap = load(uri, imageWidth, imageHeight);
			main.post(() -> {
				if (bitmap != null) {
					cache.put(key, bitmap);
				}
				if (key.equals(wanted.get(imageView))) {
					imageView.setImageBitmap(bitmap != null ? bitmap : loadfailBitmap);
				}
			});
		});
	}

	/** Downloads and decodes the image; null on any failure. */
	private static Bitmap load(String uri, int width, int height) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			byte[] data;
			try {
				if (connection.getResponseCode() >= 300) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				data = out.toByteArray();
			} finally {
				connection.disconnect();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (width > 0 && height > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
				options.inJustDecodeBounds = false;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			return null;
		}
	}
}
