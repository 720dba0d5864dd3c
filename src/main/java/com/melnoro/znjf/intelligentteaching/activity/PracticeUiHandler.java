package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Polls for the video path and starts playback once it is set. It does nothing for messages other
 * than 2.
 */
class PracticeUiHandler extends Handler {
    PracticeUiHandler(NewVideoPracticeActivity parent) {
        this.parent = parent;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (this.parent.videoPath == null) {
                    // Re-queues message 2 every 500 ms on startPlayHandler until videoPath is no
                    // longer null.
                    this.parent.startPlayHandler.sendEmptyMessageDelayed(2, 500L);
                } else {
                    this.parent.mVV.setVideoPath(this.parent.videoPath);
                    this.parent.mVV.startPlay();
                }
                break;
        }
    }

    final NewVideoPracticeActivity parent;
}
