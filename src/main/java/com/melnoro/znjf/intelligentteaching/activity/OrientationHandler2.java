package com.melnoro.znjf.intelligentteaching.activity;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler run on the given looper that applies the requested screen orientation; only message 2 is
 * acted on.
 */
class OrientationHandler2 extends Handler {

	OrientationHandler2(VideoPracticeActivity activity, Looper l) {
		super(l);
		this.activity = activity;
	}

	final VideoPracticeActivity activity;

	@Override
	public void handleMessage(Message msg) {

		// Message 2 picks portrait when currentOrientation is false and landscape when true. Other
		// codes are ignored.
		switch (msg.what) {

		case 2:
			if (!activity.currentOrientation) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		}
	}

}
