/*
 * Confirms the download dialog. It shows the shared progress dialog, posts message code 4 to the
 * owning activity's handler, and then dismisses the dialog.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

	final DownloadActivity activity;

	DownloadConfirmListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ProgressDialogUtils
				.showDialog(activity);
		// obtainMessage takes a pooled Message that already targets this handler, so only the code
		// needs setting.
		Message msg = activity.handler
				.obtainMessage();
		msg.what = 4;
		activity.handler.sendMessage(msg);

		dialog.dismiss();
	}
}
