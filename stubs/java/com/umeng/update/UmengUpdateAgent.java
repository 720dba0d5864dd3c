/*
 * Plain stand-in for the Umeng update library's UmengUpdateAgent, written from the app's callers.
 * There is no update server: update(Context) posts to the main looper a call of the listener set
 * by then (SplashActivity sets it after update()), answering "no update" (UpdateStatus.No, null)
 * unless a test set a response with {@link #setUpdateResponse(UpdateResponse)}, then
 * UpdateStatus.Yes with that response. showUpdateDialog shows a plain AlertDialog whose buttons
 * only call the dialog listener; nothing is downloaded.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** Dialog button codes: 5 is "update" as SplashDialogListener reads it; 6 is our choice for "later" (the app only tests 5). */
	static final int BUTTON_UPDATE = 5;
	static final int BUTTON_LATER = 6;

	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static UpdateResponse testResponse;

	/**
	 * The flag is ignored here, and update() answers on any network; in the Umeng library this
	 * setting limits update checks to Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				UmengUpdateListener listener = updateListener;
				UpdateResponse response = testResponse;
				if (listener != null) {
					listener.onUpdateReturned(response == null ? UpdateStatus.No : UpdateStatus.Yes, response);
				}
			}
		});
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (dialogListener != null) dialogListener.onClick(BUTTON_UPDATE);
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (dialogListener != null) dialogListener.onClick(BUTTON_LATER);
					}
				}).show();
	}

	/** For tests: the answer of the next update checks (null = "no update"). */
	public static void setUpdateResponse(UpdateResponse response) {
		testResponse = response;
	}
}
