package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Case 0 can block in wait(), holding this handler's looper thread until SYNC_Playing is notified.
 */
class VideoPrepareHandler extends Handler {
    final VideoClassActivity activity;

    public VideoPrepareHandler(VideoClassActivity videoClassActivity, Looper looper) {
        super(looper);
        this.activity = videoClassActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Block until the previous playback has gone back to idle
                if (this.activity.mPlayerStatus != PlayerState.PLAYER_IDLE) {
                    synchronized (this.activity.SYNC_Playing) {
                        try {
                            // A single wait with no loop: it goes on after the first notify or an
                            // interrupt without checking mPlayerStatus again.
                            this.activity.SYNC_Playing.wait();
                            Log.v("TAG", "wait player status to idle");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.d("videoPath", this.activity.videoPath);
                this.activity.mVV.setVideoPath(this.activity.videoPath);
                // Resume at the saved position unless it equals the duration. For example,
                // mLastPos 30000 of 120000 seeks to 30000, and 120000 of 120000 seeks to 0 to
                // replay.
                if (this.activity.mLastPos > 0 && this.activity.mLastPos != this.activity.mVV.getDuration()) {
                    this.activity.mVV.resume();
                    this.activity.mVV.seekTo((double) this.activity.mLastPos);
                    this.activity.mProgress.setProgress(this.activity.mLastPos);
                } else if (this.activity.mLastPos == this.activity.mVV.getDuration()) {
                    this.activity.mProgress.setProgress(0);
                    this.activity.mVV.seekTo(0.0d);
                }
                if (this.activity.isVideo) {
                    this.activity.mVV.showCacheInfo(true);
                }
                this.activity.mVV.start();
                // The status becomes PREPARING only after start, so a later case 0 will wait for
                // IDLE again.
                this.activity.mPlayerStatus = PlayerState.PLAYER_PREPARING;
                return;
            default:
                return;
        }
    }
}
