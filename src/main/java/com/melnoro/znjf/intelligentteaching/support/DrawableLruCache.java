/*
 * Measures each cache entry by the byte size of the bitmap inside its drawable, so the cache limit
 * is a byte budget.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

class DrawableLruCache extends LruCache<String, Drawable> {

	final DrawableCache owner;

	DrawableLruCache(DrawableCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	protected int bitmapSize(String fileName, Drawable d) {

		// Values must be BitmapDrawable. A null bitmap counts as 0 bytes; for example, rowBytes
		// 1600 times height 300 gives 480000.
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		if (b == null) {
			return 0;
		}
		return b.getRowBytes() * b.getHeight();
	}

	@Override
	protected int sizeOf(String key, Drawable value) {
		return bitmapSize(key, value);
	}
}
