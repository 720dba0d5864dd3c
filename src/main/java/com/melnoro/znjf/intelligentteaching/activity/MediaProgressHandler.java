package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class MediaProgressHandler extends Handler {

	final MediaPlayerActivity activity;

	MediaProgressHandler(MediaPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int currPosition = activity.mVV.getCurrentPosition();
			// A negative position means the player isn't ready. Message 0 goes to the event
			// handler and this polling loop stops.
			if (currPosition < 0) {
				Log.i("TAG3", "currPosition--->" + currPosition);
				activity.mEventHandler.sendEmptyMessage(0);
				break;
			}

			int duration = activity.mVV.getDuration();
			activity.mLastPos = currPosition;

			activity.updateTextViewWithTimeFormat(activity.mCurrPostion,
					currPosition);
			activity.updateTextViewWithTimeFormat(activity.mDuration, duration);
			activity.mProgress.setMax(duration);
			activity.mProgress.setProgress(currPosition);

			// Polls every 200 ms while not buffering. Once buffering starts, updates stop until
			// another what = 1 arrives.
			if (activity.isBuffering == false)
				activity.mUIHandler.sendEmptyMessageDelayed(1, 200);
		}
	}
}
