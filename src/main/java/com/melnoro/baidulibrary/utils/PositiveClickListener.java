/*
 * Runs the dialog's confirm action and then closes the popup when the positive button is clicked.
 */
package com.melnoro.baidulibrary.utils;

import android.view.View;

import com.melnoro.baidulibrary.view.SizedDialog;

class PositiveClickListener implements View.OnClickListener {
	final BaseDialog dialog;
	private final SizedDialog popup;

	PositiveClickListener(BaseDialog baseDialog, SizedDialog popup) {
		dialog = baseDialog;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// onConfirm runs before dismiss, so the dialog is still open while the confirm action
		// runs.
		dialog.onConfirm();
		popup.dismiss();
	}
}
