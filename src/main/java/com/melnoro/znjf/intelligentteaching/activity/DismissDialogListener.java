/*
 * Dialog button handler that only dismisses the dialog; onClick does not touch the
 * DownloadActivity it stores.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	DismissDialogListener(DownloadActivity activity)
	{
		this.activity = activity;
	}
	
	final DownloadActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
	
}
