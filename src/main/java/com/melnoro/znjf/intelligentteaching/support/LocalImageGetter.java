/*
 * Supplies pictures to Html.fromHtml for an ImageHtmlLoader. Each source is looked up by its last
 * path segment in DrawableCache, then in the loader's folder, and finally through
 * loader.loadDrawable.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.File;

class LocalImageGetter implements Html.ImageGetter {
	final ImageHtmlLoader loader;

	LocalImageGetter(ImageHtmlLoader imageHtmlLoader) {
		this.loader = imageHtmlLoader;
	}
	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		
		if (null == source) {
			return drawable;
		}
		String segments[] = source.split("/");
		String name = segments[segments.length-1];
		drawable=DrawableCache.getInstance().getDrawable(name);
		if(drawable!=null)
			return loader.scaleDrawable(drawable);
		if (0 == loader.cacheType) {
			drawable = loader.loadDrawable(source);
		} else {
			File dir = new File(loader.cacheDir);
			File[] files = dir.listFiles();
			boolean flag = false;
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (name.equals(files[i].getName())) {
						// A file that decodes is cached before scaleDrawable sets its bounds, so
						// later lookups hit the cache; a file that fails to decode ends the search
						// in loadDrawable.
						drawable = Drawable.createFromPath(files[i].getPath());
						if (drawable == null) {
							flag = false;
						} else {
							DrawableCache.getInstance().putDrawable(name, drawable);
							flag = true;
							drawable =loader.scaleDrawable(drawable);
							break;
						}
					}
				}

				if (!flag) {
					drawable = loader.loadDrawable(source);
				}
			} else {
				drawable = loader.loadDrawable(source);
			}
		}
		return drawable;
	}
}
