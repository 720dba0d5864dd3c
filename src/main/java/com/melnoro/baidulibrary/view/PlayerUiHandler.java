/*
 * Applies playback UI changes on the player's thread, where each message number selects one change
 * to the views and to fields that other helpers read. Message 1 is a loop that requeues itself
 * only while playing is true. Messages 8 and 10 switch to the playing look, with 10 also
 * restarting the loop. Messages 5 and 7 show and hide the loading panel. Message 12 hands a fresh
 * start to eventHandler on its background looper.
 */
package com.melnoro.baidulibrary.view;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;

import com.melnoro.baidulibrary.DrawableRes;

/**
 * The player's uiHandler, on the UI thread: the progress loop (1) and the playback UI. Messages
 * come empty from PrepareHandler, PreparedListener, CompletionListener, the click listeners,
 * PlayerStateReceiver and ResetPlaybackThread.
 */
class PlayerUiHandler extends Handler {
    final BaiduPlayerView playerView;

    /**
     * No looper is passed, so the handler binds to the thread that builds the player.
     */
    PlayerUiHandler(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Progress loop: keeps savedPosition and duration current (CompletionListener's
                // near-end check reads them) and repeats every 500 ms while playing.
                removeMessages(1);
                int position = this.playerView.videoView.getCurrentPosition();
                this.playerView.duration = this.playerView.videoView.getDuration();
                this.playerView.savedPosition = position;
                this.playerView.seekBar.setMax(this.playerView.duration);
                this.playerView.seekBar.setProgress(position);
                this.playerView.formatTime(this.playerView.currentTimeText, position);
                this.playerView.formatTime(this.playerView.totalTimeText, this.playerView.duration);
                this.playerView.timeText.setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
                if (this.playerView.playing) {
                    sendEmptyMessageDelayed(1, 500);
                }
                return;
            case 2:
                // 1 s after a start request: the hide (7) from onPrepared may have come before the
                // show (5) from PrepareHandler.
                if (this.playerView.videoView.isPlaying()) {
                    this.playerView.loadingLayout.setVisibility(View.GONE);
                    this.playerView.loadingBuffer = false;
                }
                return;
            case 3:
                // End of the video: the bar goes back to the start and the controls show.
                this.playerView.seekBar.setProgress(0);
                this.playerView.controlBar.setVisibility(View.VISIBLE);
                this.playerView.overlayView.setVisibility(View.VISIBLE);
                this.playerView.controlsShown = true;
                return;
            case 5:
                this.playerView.loadingLayout.setVisibility(View.VISIBLE);
                // loadingBuffer always follows the loading panel's visibility here and in case 7.
                this.playerView.loadingBuffer = true;
                return;
            case 7:
                this.playerView.loadingLayout.setVisibility(View.GONE);
                this.playerView.loadingBuffer = false;
                return;
            case 8:
                // Playing look: the button shows pause and both centre icons hide.
                this.playerView.playPauseButton.setImageResource(DrawableRes.mediacontroller_pause_button);
                this.playerView.pauseIcon.setVisibility(View.GONE);
                this.playerView.completeIcon.setVisibility(View.GONE);
                return;
            case 9:
                // Refreshes only the duration, the bar's max and the total label; progress and the
                // loop are left alone.
                this.playerView.duration = this.playerView.videoView.getDuration();
                this.playerView.seekBar.setMax(this.playerView.duration);
                this.playerView.formatTime(this.playerView.totalTimeText, this.playerView.duration);
                return;
            case 10:
                // Goes on once after a pause (sendProgressUpdate, or unlocking after screen-off).
                if (this.playerView.resumeAllowed) {
                    this.playerView.resumeAllowed = false;
                    // playing must be true before message 1 is queued, or the loop would stop
                    // after one tick.
                    this.playerView.videoView.resume();
                    this.playerView.playing = true;
                    sendEmptyMessage(8);
                    sendEmptyMessage(1);
                }
                return;
            case 12:
                // ResetPlaybackThread stopped the old video: start the new path from idle.
                this.playerView.playing = false;
                this.playerView.playerState = PlayerState.PLAYER_IDLE;
                // playing and playerState are reset before message 0 goes to the background
                // looper.
                this.playerView.eventHandler.sendEmptyMessage(0);
                this.playerView.seeking = true;
                this.playerView.normalStop = false;
                return;
            default:
                return;
        }
    }
}
