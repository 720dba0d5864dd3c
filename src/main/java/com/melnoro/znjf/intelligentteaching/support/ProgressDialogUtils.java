/*
 * Keeps at most one loading dialog in a static field; showDialog replaces any earlier one, and
 * exceptions from showing or dismissing are swallowed.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载等待提示框，统一管理
 * 
 */
public class ProgressDialogUtils {
	private static ProgressDialog dialog;

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			dialog = null;
		} else if (dialog != null) {
			dialog = null;
		}
	}

	public static void showDialog(Context context) {
		dismissDialog();
		dialog = new ProgressDialog(context);
		ProgressBar progressBar = new ProgressBar(context);
		dialog.setView(progressBar);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}
	public static boolean isDialogShowing(Context context){
		// With no dialog, an unshown one is created and stored, so this returns false and a later
		// dismissDialog just drops it.
		if(dialog == null ){
			dialog = new ProgressDialog(context);
		}
		return dialog.isShowing();
	}

}
