/*
 * Reacts to the button pressed on SplashActivity's update dialog, depending on whether the update
 * is forced.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.widget.Toast;

import com.umeng.update.UmengDialogButtonListener;

class SplashDialogListener implements UmengDialogButtonListener {

	final SplashActivity activity;
	SplashDialogListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int status) {
		// Status 5 continues startup, unless the update is forced, in which case
		// shouAlertDialog(2, true) is shown. Any other status either continues startup or, under a
		// forced update, shows an apology and finishes the activity.
		switch (status) {
		case 5:
			if (!activity.isForceUpdate) {
				activity.start();
			} else {
				activity.shouAlertDialog(2, true);
			}
			break;

		default:
			if (activity.isForceUpdate) {
				Toast.makeText(activity.getApplicationContext(),"非常抱歉，您需要更新应用才能继续使用", Toast.LENGTH_LONG).show();
				activity.finish();
			} else {
				activity.start();
			}
			break;
		}
	}
}
