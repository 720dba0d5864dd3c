package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

/**
 * Toggles play and pause for the current video.
 */
class PlayPauseClickListener implements View.OnClickListener {

	PlayPauseClickListener(VideoPracticeActivity activity) {
		this.activity = activity;
	}

	final VideoPracticeActivity activity;

	@Override
	public void onClick(View v) {
		// A null video, or a video that is not at status 4 while offline, only shows a toast.
		if (activity.video != null) {
			// a downloaded video (status 4) plays without network
			if (activity.video.getIsDownLoading() == 4
					|| NetworkUtils.isNetworkAvailable(activity)) {
				if (activity.mVV.isPlaying()) {
					activity.videoPause();
				} else {
					activity.videoPaly();
				}
			} else {
				ToastUtils.showToast(activity, "亲，请开启网络");
			}
		} else
			ToastUtils.showToast(activity, "亲，没有此视频");

	}
}
