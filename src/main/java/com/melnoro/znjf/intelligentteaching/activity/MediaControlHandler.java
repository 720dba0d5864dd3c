package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

class MediaControlHandler extends Handler {

	final MediaPlayerActivity activity;

	MediaControlHandler(MediaPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 2 hides the controller bar and clears barShow, so the next toggle shows it again.
		case 2:
			activity.mController.setVisibility(View.INVISIBLE);
			activity.barShow = false;
			break;
		// 3 shows the end image for video and a network toast.
		case 3:
			if (activity.isVideo) {
				activity.ll_video_info_icon.setVisibility(View.VISIBLE);
				activity.iv_znjf_logo.setVisibility(View.GONE);
				activity.iv_video_info_icon.setImageResource(R.drawable.video_end);
			}
			ToastUtils.showToast(activity, "亲，请确认网络已开启");
			break;
		// 4 resets playback: play icon, seek to 0, then pause, so the next play starts from the
		// beginning.
		case 4:
			activity.mPlaybtn.setImageResource(R.drawable.mediacontroller_play_button);
			if (activity.isVideo) {
				activity.ll_video_info_icon.setVisibility(View.VISIBLE);
				activity.iv_znjf_logo.setVisibility(View.GONE);
				activity.iv_video_info_icon.setImageResource(R.drawable.video_end);
			}
			activity.mVV.seekTo(0.0);
			activity.mVV.pause();
			break;
		}
	}
}
