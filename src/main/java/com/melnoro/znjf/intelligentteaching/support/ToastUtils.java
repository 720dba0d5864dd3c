package com.melnoro.znjf.intelligentteaching.support;

import android.content.Context;

import com.github.johnpersano.supertoasts.i;
import com.github.johnpersano.supertoasts.j;
import com.github.johnpersano.supertoasts.k;

public class ToastUtils {

	/**
	 * A single instance is shared by all callers and keeps the context it was first built with.
	 */
	private static i toast;

	private static i getToast(Context context) {
		if (toast == null)
			toast = new i(context);
		return toast;
	}

	public static void showToast(Context context, String text) {
		// A null context shows nothing.
		if (context == null)
			return;
		showToastInternal(context, text);
	}

	private static void showToastInternal(Context context, String text) {
		i toast = getToast(context);
		// When e() is true only the new text is passed on. Otherwise the full setup runs before
		// a().
		if (toast.e()) {
			toast.a(text);
		} else {
			toast.a(j.SCALE);
			toast.b(2000);
			toast.c(k.c);
			toast.a(16);
			toast.a(text);
			toast.a();
		}
	}
}
