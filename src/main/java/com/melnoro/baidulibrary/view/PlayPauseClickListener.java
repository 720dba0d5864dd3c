/*
 * Toggles playback from the play/pause button. While playing, it marks a deliberate stop and shows
 * the pause state, and it stops the video outright if seeking is set. While paused, a remote
 * source must pass a network check and the one-time mobile-data tip; then an idle player restarts
 * through eventHandler message 0, and any other state resumes through sendProgressUpdate.
 */
package com.melnoro.baidulibrary.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melnoro.baidulibrary.utils.NetworkUtils;

class PlayPauseClickListener implements View.OnClickListener {
    final BaiduPlayerView playerView;

    PlayPauseClickListener(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public void onClick(View v) {
        if (this.playerView.playing) {
            this.playerView.playing = false;
            this.playerView.normalStop = true;
            // With seeking set, the video is stopped instead of paused, the loading panel is
            // hidden and the state is reset to PLAYER_IDLE, so the next click takes the restart
            // path below.
            if (this.playerView.seeking) {
                this.playerView.videoView.stopPlayback();
                this.playerView.loadingLayout.setVisibility(View.GONE);
                this.playerView.loadingBuffer = false;
                this.playerView.playerState = PlayerState.PLAYER_IDLE;
                this.playerView.uiHandler.sendEmptyMessage(1);
            }
            this.playerView.showPauseState();
        } else {
            // Local files skip both network checks.
            if (!this.playerView.fileExists(this.playerView.videoPath)) {
                if (!NetworkUtils.isNetworkAvailable(this.playerView.context)) {
                    Toast.makeText(this.playerView.context, "请检查网络", Toast.LENGTH_LONG).show();
                    return;
                } else if (NetworkUtils.isMobileConnected(this.playerView.context) && !this.playerView.playing && !this.playerView.networkTipShown) {
                    this.playerView.networkTip.show();
                    this.playerView.videoView.pause();
                    this.playerView.networkTipShown = true;
                    return;
                }
            }
            if (!this.playerView.playing) {
                if (this.playerView.playerState == PlayerState.PLAYER_IDLE) {
                    // From the idle state, an empty videoPath makes the click do nothing.
                    if (!TextUtils.isEmpty(this.playerView.videoPath)) {
                        this.playerView.eventHandler.sendEmptyMessage(0);
                        this.playerView.normalStop = false;
                        this.playerView.seeking = true;
                    }
                } else {
                    this.playerView.sendProgressUpdate();
                    this.playerView.normalStop = false;
                }
            }
        }
    }
}
