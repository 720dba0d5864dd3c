package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;

/**
 * Runs on the given Looper. Message 1 loads video info, message 2 applies the requested
 * orientation.
 */
class VideoUiHandler extends Handler {
    final VideoClassActivity activity;

    VideoUiHandler(VideoClassActivity videoClassActivity, Looper looper) {
        super(looper);
        this.activity = videoClassActivity;
    }

    @Override
    public void handleMessage(Message what) {
        switch (what.what) {
            case 1:
                // Fetches only while no video list is loaded, so repeated message 1 does not fetch
                // again.
                if (this.activity.videoList == null || this.activity.videoList.size() == 0) {
                    ProgressDialogUtils.showDialog(this.activity);
                    this.activity.getVideoInfo(this.activity.video);
                    return;
                }
                return;
            case 2:
                if (!this.activity.currentOrientation) {
                    this.activity.video_back.setVisibility(8);
                    // setRequestedOrientation takes ActivityInfo constants: 1 is portrait, 0 is
                    // landscape.
                    this.activity.setRequestedOrientation(1);
                } else {
                    this.activity.video_back.setVisibility(0);
                    this.activity.setRequestedOrientation(0);
                }
                return;
            default:
                return;
        }
    }
}
