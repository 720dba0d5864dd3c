/*
 * Applies player UI changes for message codes 1, 2 and 3 and ignores every other code. Code 1
 * hides the controls, code 2 shows an error or information state, and code 3 shows the completed
 * state and rewinds the video.
 */
package com.melnoro.baidulibrary.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melnoro.baidulibrary.DrawableRes;
import com.melnoro.baidulibrary.StringRes;

class UiHandler extends Handler {
    final BaiduPlayerView playerView;

    /**
     * Uses the Handler constructor without a looper, so it binds to the looper of the thread that
     * creates it.
     */
    UiHandler(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Message 1 hides the controls (5 s after onPrepared, or on a tap on the player).
            case 1:
                this.playerView.controlBar.setVisibility(View.GONE);
                this.playerView.overlayView.setVisibility(View.GONE);
                this.playerView.controlsShown = false;
                return;
            case 2:
                // message.obj must hold an Integer. Code 302 shows completeIcon and a toast and
                // keeps errorLayout hidden. Any other code shows the video error text and makes
                // the play/pause button unclickable until PlayClickListener enables it again.
                if (((Integer) message.obj).intValue() == 302) {
                    this.playerView.completeIcon.setVisibility(View.VISIBLE);
                    this.playerView.errorLayout.setVisibility(View.GONE);
                    Toast.makeText(this.playerView.context, "获取视频信息异常", Toast.LENGTH_LONG).show();
                } else {
                    this.playerView.errorText.setText(StringRes.video_error);
                    this.playerView.errorLayout.setVisibility(View.VISIBLE);
                    this.playerView.completeIcon.setVisibility(View.GONE);
                    this.playerView.playPauseButton.setClickable(false);
                }
                // Both outcomes then reset the controls to the stopped look, hide the loading
                // panel and clear playing.
                this.playerView.playPauseButton.setImageResource(DrawableRes.mediacontroller_play_button);
                this.playerView.controlBar.setVisibility(View.GONE);
                this.playerView.overlayView.setVisibility(View.GONE);
                this.playerView.playing = false;
                this.playerView.pauseIcon.setVisibility(View.GONE);
                this.playerView.loadingLayout.setVisibility(View.GONE);
                return;
            case 3:
                // Clearing playbackPosition keeps PrepareHandler from seeking to an old position
                // on the next start.
                this.playerView.playbackPosition = 0;
                this.playerView.completeIcon.setVisibility(View.VISIBLE);
                this.playerView.pauseIcon.setVisibility(View.GONE);
                this.playerView.replayIcon.setVisibility(View.GONE);
                this.playerView.videoInfoIcon.setVisibility(View.GONE);
                this.playerView.controlBinder.showOverlay(this.playerView.rootView, this.playerView.completeIcon);
                this.playerView.playPauseButton.setImageResource(DrawableRes.mediacontroller_play_button);
                // Rewinds to the start, so the next play begins at position 0.
                this.playerView.videoView.seekTo(0.0);
                return;
            default:
                return;
        }
    }
}
