package com.melnoro.znjf.intelligentteaching.support;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图片下载后台线程
 * 
 */
class ImageDownloadTask extends BackgroundTask<String, Void, Void> {

	private final String fileName;
	final HtmlTextLoader loader;

	ImageDownloadTask(HtmlTextLoader loader, String fileName) {
		this.loader = loader;
		this.fileName = fileName;
	}

	@Override
	protected void onPreExecute() {
		// The counter goes up on the calling (main) thread, and onPostExecute brings it down again.
		loader.pendingDownloads++;// 正在下载的图片个数
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			HttpGet getRequest = new HttpGet(params[0]);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(getRequest);
			byte[] result = BitmapUtils.readStreamToBytes(response.getEntity()
					.getContent());
			Bitmap bmp = BitmapUtils.decodeSampledBitmap(result,
					HtmlTextLoader.maxImageWidth);
			// With cacheMode 0, the image is kept only in memory. Otherwise it is written to disk
			// as PNG, where quality 100 makes no difference because PNG is lossless.
			if (loader.cacheMode == 0) {// 如果不需要本地缓存，放在drawablecache中即可
				DrawableCache.getInstance().putDrawable(fileName,
						new BitmapDrawable(null, bmp));
			} else {
				File file = new File(loader.imageDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				try {
					File save_img = new File(loader.imageDir + "/" + fileName);
					// An existing file is never overwritten.
					if (!save_img.exists()) {
						save_img.createNewFile();
						FileOutputStream fos = new FileOutputStream(save_img);
						boolean written = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
						if (!written) throw new IOException("compress failed");
					}
				} catch (Exception e) {
					// A file left by a failed decode or write is removed, so a later lookup fetches
					// the image again.
					new File(loader.imageDir + "/" + fileName).delete();
					// If writing to disk fails, the image goes into the memory cache, so the
					// redraw can still find it.
					DrawableCache.getInstance().putDrawable(fileName,
							new BitmapDrawable(null, bmp));
				}
			}
			if (bmp != null) loader.imageLoaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		loader.pendingDownloads--;
		// Once the last download finishes, the stored html is rendered again so the getter now
		// finds the images in memory or on disk; not when none brought an image, as the getter
		// would only start them again.
		if (loader.pendingDownloads == 0 && loader.imageLoaded) {// 当所有线程都下载完毕
			loader.imageLoaded = false;
			loader.applyHtml(loader.textView, loader.pendingHtml);
		}
	}
}
