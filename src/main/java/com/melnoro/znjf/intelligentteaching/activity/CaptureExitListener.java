/*
 * Dialog button handler that first dismisses the dialog and then finishes the CaptureActivity it
 * was built with.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.DialogInterface;

class CaptureExitListener implements DialogInterface.OnClickListener
{

	CaptureExitListener(CaptureActivity activity)
	{
		this.activity = activity;
	}

	final CaptureActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
	}
	
}
