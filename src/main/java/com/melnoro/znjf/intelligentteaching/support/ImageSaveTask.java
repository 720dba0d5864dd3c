/*
 * Downloads one image in the background, decodes it to at most HtmlTextLoader.maxImageWidth, and
 * writes it as a PNG into the loader's image directory for NetworkImageGetter's prefetch. Nothing
 * is redrawn or cached in memory when the task ends.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图片下载后台线程
 * 
 */
class ImageSaveTask extends BackgroundTask<String, Void, Void> {

	private final String fileName;
	final NetworkImageGetter getter;

	ImageSaveTask(NetworkImageGetter getter, String fileName) {
		this.getter = getter;
		this.fileName = fileName;
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			// The loader's shared counter is raised here on the worker thread, not in
			// onPreExecute.
			getter.loader.pendingDownloads++;// 正在下载的图片个数
			HttpGet getRequest = new HttpGet(params[0]);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(getRequest);
			byte[] result = BitmapUtils.readStreamToBytes(response.getEntity()
					.getContent());
			Bitmap bmp = BitmapUtils.decodeSampledBitmap(result,
					HtmlTextLoader.maxImageWidth);
			File cacheDir = new File(getter.loader.imageDir);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			File save_img = new File(getter.loader.imageDir + "/" + fileName);
			// An existing file with that name is kept, not overwritten.
			if (!save_img.exists()) {
				save_img.createNewFile();
				FileOutputStream fos = new FileOutputStream(save_img);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			// Any failure, from the request through the write, is printed and then dropped.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
	}
}
