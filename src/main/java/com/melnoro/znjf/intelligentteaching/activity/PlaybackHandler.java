package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Starts playback of videoPath when it receives message 0.
 */
class PlaybackHandler extends Handler {
	public PlaybackHandler(VideoPracticeActivity activity, Looper mainLooper) {

		super(mainLooper);

		this.activity = activity;

	}

	final VideoPracticeActivity activity;

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 0:

			// wait until the previous playback has gone back to idle
			if (activity.mPlayerStatus != PlayerState2.PLAYER_IDLE) {

				synchronized (activity.SYNC_Playing) {

					try {

						activity.SYNC_Playing.wait();

						Log.v("TAG", "wait player status to idle");

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			Log.d("videoPath", activity.videoPath);
			activity.mVV.setVideoPath(activity.videoPath);

			// A saved position above zero resumes there and moves the progress bar to match.
			if (activity.mLastPos > 0) {

				activity.mVV.resume();
				activity.mVV.seekTo(activity.mLastPos);
				activity.mProgress.setProgress(activity.mLastPos);
			}
			if (activity.isVideo) {
				activity.mVV.showCacheInfo(true);
			}

			activity.mVV.start();

			// Marks the player busy, so the next message 0 waits for idle.
			activity.mPlayerStatus = PlayerState2.PLAYER_PREPARING;
			break;
		}
	}

}
