package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Every message hides mRlPercent; the what code is ignored.
 */
class PercentHideHandler extends Handler {
    final VideoPracticeActivity activity;

    PercentHideHandler(VideoPracticeActivity videoPracticeActivity) {
        this.activity = videoPracticeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.mRlPercent.setVisibility(8);
    }
}
