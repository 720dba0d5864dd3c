package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 收到消息时隐藏百分比布局的handler
 * 
 */
class VideoProgressHandler extends Handler {
	final VideoClassActivity activity;

	VideoProgressHandler(VideoClassActivity a) {
		this.activity = a;
	}

	public void handleMessage(Message msg) {
		activity.mRlPercent.setVisibility(View.GONE);
	};
}
