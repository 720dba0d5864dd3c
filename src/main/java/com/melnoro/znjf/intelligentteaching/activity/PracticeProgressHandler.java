package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 refreshes the time labels and bar every 500 ms, and message 2 resets the bar and plays
 * again.
 */
class PracticeProgressHandler extends Handler {
    final VideoPracticeActivity activity;

    PracticeProgressHandler(VideoPracticeActivity videoPracticeActivity) {
        this.activity = videoPracticeActivity;
    }

    @Override
    public void handleMessage(Message what) {
        switch (what.what) {
            case 1:
                int pos = this.activity.mVV.getCurrentPosition();
                int duration = this.activity.mVV.getDuration();
                // A negative mLastPos skips this refresh, sets it back to 0 and ends the loop
                // until message 1 is sent again.
                if (this.activity.mLastPos >= 0) {
                    this.activity.mLastPos = pos;
                    this.activity.updateTextViewWithTimeFormat(this.activity.mCurrPostion, pos);
                    this.activity.updateTextViewWithTimeFormat(this.activity.mDuration, duration);
                    this.activity.mProgress.setMax(duration);
                    this.activity.mProgress.setProgress(pos);
                    // While buffering the loop is not rescheduled.
                    if (!this.activity.isBuffering) {
                        this.activity.mUIHandler.sendEmptyMessageDelayed(1, 500);
                        return;
                    }
                    return;
                }
                this.activity.mLastPos = 0;
                return;
            case 2:
                this.activity.mProgress.setProgress(0);
                this.activity.videoPaly();
                return;
            default:
                return;
        }
    }
}
