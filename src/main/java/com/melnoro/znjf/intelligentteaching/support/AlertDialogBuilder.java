/*
 * Adds build() so a builder chain can end with it; each call makes a new AlertDialog from the
 * builder's current settings.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.app.AlertDialog;
import android.content.Context;

/**
 * AlertDialog.Builder whose build() is another name for create().
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

	public AlertDialogBuilder(Context context) {
		super(context);
	}

	public AlertDialog build() {
		return create();
	}
}
