/*
 * Each task handles one image for ImageHtmlLoader. onPreExecute raises the loader's pendingCount.
 * doInBackground fetches params[0] and stores the bitmap under name, in memory or on disk.
 * onPostExecute lowers the count and, once it reaches zero with at least one image loaded, renders
 * loader.htmlText into loader.textView again. All tasks of a page share pendingCount and
 * imageLoaded on the loader.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches one image, decodes it scaled towards maxImageWidth, and stores it in memory (cacheType 0)
 * or as a PNG in cacheDir.
 */
class ImageHtmlDownloadTask extends BackgroundTask<String, Void, Void> {
	final ImageHtmlLoader loader;
	/**
	 * Serves both as the key in DrawableCache and as the file name under cacheDir, so either cache
	 * finds the image by the same name.
	 */
	private final String name;

	ImageHtmlDownloadTask(ImageHtmlLoader imageHtmlLoader,String name) {
	        this.loader = imageHtmlLoader;
	        this.name = name;
	}

	@Override
	protected void onPreExecute() {
		// Counted on the calling (main) thread, where onPostExecute counts it down again.
		loader.pendingCount++;
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			// params[0] is the image URL; only the first parameter is read.
			HttpGet request = new HttpGet(params[0]);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			InputStream is=response.getEntity().getContent();
			// Every failure in fetching or decoding is caught below, so the task still finishes
			// and pendingCount can drop.
			byte[] result = BitmapUtils.readStreamToBytes(is);
			// Scaled towards ImageHtmlLoader.maxImageWidth, which every task shares. The null
			// check further down counts an image as loaded only when a bitmap came back.
			Bitmap b = BitmapUtils.decodeSampledBitmap(result, ImageHtmlLoader.maxImageWidth);
			//加入缓存
			if (0 == loader.cacheType) {
				BitmapDrawable drawable = new BitmapDrawable(null, b);
				DrawableCache.getInstance().putDrawable(name, drawable);
			} else {
				//保存成文件
				try {
					File dir = new File(loader.cacheDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File f = new File(loader.cacheDir + "/" + name);
					// An existing file is kept as it is and never overwritten.
					if (!f.exists()) {
						f.createNewFile();
						FileOutputStream out = new FileOutputStream(f);
						boolean written = b.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
						out.close();
						if (!written) throw new IOException("compress failed");
					}
				} catch (Exception e) {
					 // A file left by a failed decode or write is removed, so a later lookup fetches
					 // the image again.
					 new File(loader.cacheDir + "/" + name).delete();
					 // Falls back to the memory cache, so the image can still be shown when its
					 // file could not be written.
					 BitmapDrawable drawable= new BitmapDrawable(null, b);
					 DrawableCache.getInstance().putDrawable(name, drawable);
				}
			}
			// Any one task may set imageLoaded, and whichever task finishes last reads it.
			if (b != null) loader.imageLoaded = true;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		loader.pendingCount--;
		if (loader.pendingCount == 0 && loader.imageLoaded) {
			// Only the last download to finish triggers the re-render, so a page with several
			// images is rendered once more instead of once per image; when none of them brought
			// an image, the page is not rendered again, which would only ask for them again.
			loader.imageLoaded = false;
			loader.applyHtml(loader.textView, loader.htmlText);
		}
	}

}
