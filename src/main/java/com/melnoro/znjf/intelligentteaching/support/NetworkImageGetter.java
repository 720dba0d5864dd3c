/*
 * Image getter used only for prefetching. For each image source it makes sure the loader's
 * directory exists and, when the network is up, starts an ImageSaveTask to store the file. It
 * returns null every time, so the parsed text carries no images.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络图片加载
 * 
 */
class NetworkImageGetter implements Html.ImageGetter {

	final HtmlTextLoader loader;

	NetworkImageGetter(HtmlTextLoader loader) {
		this.loader = loader;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The URL and file name are derived the same way as in HtmlTextLoader.resolveImage.
		source = source.replace("\\", "");
		String pre = "http://server.example";// 图片url地址拼装
		String url = pre + source;
		String[] nameArray = source.split("/");
		String fileName = nameArray[nameArray.length - 1];
		File cacheDir = new File(loader.imageDir);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		String[] cacheList = cacheDir.list();
		List<String> list = new ArrayList<String>();
		if (cacheList != null) {
			for (int i = 0; i < cacheList.length; i++) {
				list.add(cacheList[i]);
			}
		}
		if (NetworkUtils.isNetworkAvailable(loader.context)) {
			ImageSaveTask saveImageTask = new ImageSaveTask(this, fileName);
			saveImageTask.execute(url);
		}
		return null;
	}
}
