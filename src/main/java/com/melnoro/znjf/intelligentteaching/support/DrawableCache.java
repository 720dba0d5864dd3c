/*
 * Holds one process-wide, size-bounded memory cache of drawables keyed by image file name. The
 * image getters and download tasks share it.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

/**
 * 图片缓存类
 * 
 */
public class DrawableCache {

	private static DrawableCache instance = new DrawableCache();

	private LruCache<String, Drawable> memoryCache;

	private DrawableCache() {
		// The budget is in bytes, to match DrawableLruCache's byte-based sizeOf; a 256 MB heap
		// limit gives 32 MB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new DrawableLruCache(this, cacheSize);
	}

	public static DrawableCache getInstance() {
		return instance;
	}

	/**
	 * 获取图片
	 * 
	 * @param fileName
	 */
	public Drawable getDrawable(String fileName) {
		return memoryCache.get(fileName);
	}

	/**
	 * put图片
	 * 
	 * @param fileName
	 * @param d
	 */
	public void putDrawable(String fileName, Drawable d) {
		// The first entry for a name wins; later puts and null drawables are ignored.
		if (getDrawable(fileName) == null && d != null) {
			memoryCache.put(fileName, d);
		}
	}

}
