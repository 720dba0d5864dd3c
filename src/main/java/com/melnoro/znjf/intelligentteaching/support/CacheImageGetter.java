/*
 * Supplies images to Html.fromHtml for HtmlTextLoader. It looks first in the shared DrawableCache
 * and then, when the loader's cacheMode is non-zero, in the loader's image directory. Otherwise it
 * passes the source to resolveImage, which may start a download and return null.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.File;

/**
 * 缓存图片加载
 * 
 */
class CacheImageGetter implements Html.ImageGetter {

	final HtmlTextLoader loader;

	CacheImageGetter(HtmlTextLoader loader) {
		this.loader = loader;
	}

	@Override
	public Drawable getDrawable(String source) {

		if (source == null)
			return null;
		String[] nameArray = source.split("/");
		// Entries are keyed by the last path segment, so "/a/b/x.png" and "/c/x.png" share the
		// entry "x.png".
		String fileName = nameArray[nameArray.length - 1];
		Drawable d = DrawableCache.getInstance().getDrawable(fileName);
		if (d != null) {
			d = loader.scaleDrawable(d);
		} else {
			if (loader.cacheMode == 0) {
				d = loader.resolveImage(source);
			} else {
				File file = new File(loader.imageDir);
				File[] files = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (fileName.equals(files[i].getName())) {
							Drawable drawable = Drawable.createFromPath(files[i].getPath());
							// A file that fails to decode goes to resolveImage and is not cached.
							if(drawable == null){
								return loader.resolveImage(source);
							}
							DrawableCache.getInstance().putDrawable(fileName,
									drawable);
							return loader.scaleDrawable(drawable);
						}
					}
				}
				d = loader.resolveImage(source);
			}
		}
		return d;
	}
}
