/*
 * Closes the popup on a click without calling onConfirm, so a negative answer leaves the dialog's
 * state unchanged.
 */
package com.melnoro.baidulibrary.utils;

import android.view.View;

import com.melnoro.baidulibrary.view.SizedDialog;

class NegativeClickListener implements View.OnClickListener {
	final BaseDialog dialog;
	private final SizedDialog popup;

	NegativeClickListener(BaseDialog baseDialog, SizedDialog popup) {
		dialog = baseDialog;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
