/*
 * Loads and starts the video when it receives message 0 and ignores every other code. It sets the
 * path on videoView, starts playback unless the video is already playing, and restores a saved
 * position. It then posts a series of uiHandler messages and marks the player as preparing.
 */
package com.melnoro.baidulibrary.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint({"HandlerLeak"})
class PrepareHandler extends Handler {
    final BaiduPlayerView playerView;

    @SuppressLint({"HandlerLeak"})
    public PrepareHandler(BaiduPlayerView baiduPlayerView, Looper looper) {
        super(looper);
        this.playerView = baiduPlayerView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.playerView.videoView.setVideoPath(this.playerView.videoPath);
                this.playerView.videoView.showCacheInfo(false);
                if (!this.playerView.videoView.isPlaying()) {
                    this.playerView.videoView.start();
                    // onVideoPathSet fires only while firstPlay is set. firstPlay is cleared here,
                    // and CompletionListener sets it again when a video finishes.
                    if (this.playerView.firstPlay && this.playerView.controlBinder != null) {
                        this.playerView.controlBinder.onVideoPathSet(this.playerView.videoPath);
                        this.playerView.firstPlay = false;
                    }
                    this.playerView.uiHandler.sendEmptyMessage(8);
                    // For a local file, message 9 is also posted one second later.
                    if (this.playerView.fileExists(this.playerView.videoPath)) {
                        this.playerView.uiHandler.sendEmptyMessageDelayed(9, 1000);
                    }
                    // After an error, savedPosition is used and takes priority over
                    // playbackPosition. Clearing errorOccurred makes this restore happen once.
                    if (this.playerView.errorOccurred) {
                        this.playerView.videoView.seekTo(this.playerView.savedPosition);
                        this.playerView.errorOccurred = false;
                    } else if (this.playerView.playbackPosition > 0 && !this.playerView.loadingBuffer) {
                        this.playerView.videoView.seekTo(this.playerView.playbackPosition);
                        this.playerView.playbackPosition = 0;
                    }
                    this.playerView.playing = true;
                    this.playerView.uiHandler.sendEmptyMessage(1);
                    this.playerView.uiHandler.sendEmptyMessage(10);
                }
                // playerState becomes PLAYER_PREPARING even when the video was already playing,
                // and PreparedListener later moves it to PLAYER_PREPARED.
                this.playerView.playerState = PlayerState.PLAYER_PREPARING;
                this.playerView.uiHandler.sendEmptyMessage(5);
                this.playerView.uiHandler.sendEmptyMessageDelayed(2, 1000);
                return;
            default:
                return;
        }
    }
}
