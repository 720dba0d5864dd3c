package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2 starts playback once videoPath is set.
 */
class PracticePlayHandler extends Handler {
    final VideoPracticeActivity activity;

    PracticePlayHandler(VideoPracticeActivity videoPracticeActivity) {
        this.activity = videoPracticeActivity;
    }

    // Waits until the video path is known, polling every 500 ms
    @Override
    public void handleMessage(Message what) {
        switch (what.what) {
            case 2:
                if (this.activity.videoPath != null) {
                    this.activity.videoPaly();
                    return;
                } else {
                    // No retry limit: a null path keeps re-posting every 500 ms until it is set.
                    this.activity.mUIHandler1.sendEmptyMessageDelayed(2, 500);
                    return;
                }
            default:
                return;
        }
    }
}
