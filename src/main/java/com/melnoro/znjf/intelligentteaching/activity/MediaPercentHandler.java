package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MediaPercentHandler extends Handler {

	final MediaPlayerActivity activity;

	MediaPercentHandler(MediaPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any message hides the percent overlay, because what is never checked.
	 */
	@Override
	public void handleMessage(Message msg) {
		activity.mRlPercent.setVisibility(View.GONE);
	}
}
