/*
 * Shows short text toasts through one shared SuperToast; a toast already on screen gets its text
 * replaced instead of a second toast appearing.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.content.Context;

import com.github.johnpersano.supertoasts.SuperToast;

public class ToastUtils {

	private static SuperToast toast;

	/**
	 * Created on the first call with that call's context and reused afterwards, so later contexts
	 * are ignored.
	 */
	private static SuperToast getToast(Context context) {
		if (toast == null)
			toast = new SuperToast(context);
		return toast;
	}

	public static void showToast(Context context, String text) {
		// A null context does nothing.
		if (context == null)
			return;
		showToastInternal(context, text);
	}

	private static void showToastInternal(Context context, String text) {
		SuperToast toast = getToast(context);
		// While the toast shows only its text changes. Otherwise the full setup runs before
		// show().
		if (toast.isShowing()) {
			toast.setText(text);
		} else {
			toast.setAnimations(SuperToast.Animations.SCALE);
			toast.setDuration(SuperToast.Duration.SHORT);
			toast.setBackground(SuperToast.Background.GRAY);
			toast.setTextSize(SuperToast.TextSize.MEDIUM);
			toast.setText(text);
			toast.show();
		}
	}
}
