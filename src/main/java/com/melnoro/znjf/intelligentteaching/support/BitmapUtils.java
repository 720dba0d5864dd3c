/*
 * Reads an image stream fully into bytes and decodes those bytes at a reduced size.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class BitmapUtils {

	static byte[] readStreamToBytes(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// The stream is read in 4 KB chunks until read returns -1. It is closed only on success,
		// so an IOException leaves it open.
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		return out.toByteArray();
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps the width at least maxWidth.
	 */
	static Bitmap decodeSampledBitmap(byte[] data, int maxWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns no
		// pixels.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		// For width 1000 and maxWidth 200: 1000/2 is 500 and 1000/4 is 250, both at least 200, but
		// 1000/8 is 125, so sampleSize ends at 4. A maxWidth of 0 or less keeps the full size.
		while (maxWidth > 0 && options.outWidth / (sampleSize * 2) >= maxWidth) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
