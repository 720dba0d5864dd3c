package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Starts playback on the looper it is given. Message 0 is the only message it handles.
 */
class PlayerStartHandler extends Handler {

    private final MediaPlayerActivity activity;

    public PlayerStartHandler(MediaPlayerActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                /*
                 * 播放器不是空闲状态时，等待其回到空闲状态
                 */
                if (activity.mPlayerStatus != PlayerStatus.PLAYER_IDLE) {
                    // This blocks the handler's thread until SYNC_Playing is notified, so the
                    // looper must not be the main one. An interrupt is only logged, and setup then
                    // continues.
                    synchronized (activity.SYNC_Playing) {
                        try {
                            activity.SYNC_Playing.wait();
                            Log.v("MediaPlayerActivity1", "wait player status to idle");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                /*
                 * 设置播放url
                 */
                activity.mVV.setVideoPath(activity.videoPath);
                // A saved position greater than 0 and short of the duration resumes from that
                // point. A position equal to the duration rewinds to 0 instead.
                if (activity.mLastPos > 0 && activity.mLastPos != activity.mVV.getDuration()) {
                    // 有播放记录，则从上次位置继续播放
                    activity.mVV.resume();
                    activity.mVV.seekTo(activity.mLastPos);
                    // The seek bar is set to match the seek, so it does not show the old position.
                    activity.mProgress.setProgress(activity.mLastPos);
                } else if (activity.mLastPos == activity.mVV.getDuration()) {
                    activity.mProgress.setProgress(0);
                    activity.mVV.seekTo(0.0);
                }
                /*
                 * 开始播放视频
                 */
                activity.mVV.showCacheInfo(true);
                activity.mVV.start();
                Log.i("TAG3", "start--->");
                /*
                 * 重新设置为播放状态PLAYER_PREPARING
                 */
                activity.mPlayerStatus = PlayerStatus.PLAYER_PREPARING;
                break;
            default:
                break;
        }
    }
}
