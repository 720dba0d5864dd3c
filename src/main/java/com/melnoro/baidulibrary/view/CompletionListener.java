/*
 * Handles the end of playback on a BaiduPlayerView. It chooses between a finished state and a
 * paused state, and clears the playing flag after either one.
 */
package com.melnoro.baidulibrary.view;

import android.util.Log;

import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;

class CompletionListener implements OnCompletionListener {
    final BaiduPlayerView playerView;

    CompletionListener(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public void onCompletion() {
        // Callbacks that arrive after the view is destroyed are dropped, so no flags or handlers
        // change.
        if (!this.playerView.destroyed) {
            Log.d("www", "onCompletion");
            // A completion during a seek only shows the pause state and clears seeking, and
            // playerState is left as it was.
            if (this.playerView.seeking) {
                this.playerView.showPauseState();
                this.playerView.seeking = false;
                return;
            }
            this.playerView.playerState = PlayerState.PLAYER_IDLE;
            // The video counts as finished when fewer than 12 units separate savedPosition from
            // duration. For example, duration 300 and savedPosition 295 leave 5, so the finish
            // branch runs.
            if (this.playerView.duration - this.playerView.savedPosition < 12) {
                this.playerView.normalStop = true;
                this.playerView.firstPlay = true;
                // Wakes one thread waiting on lock. notify must be called while holding that
                // monitor.
                synchronized (this.playerView.lock) {
                    this.playerView.lock.notify();
                }
                this.playerView.touching = true;
                this.playerView.eventHandler.removeMessages(0);
                this.playerView.timerHandler.sendEmptyMessage(3);
                this.playerView.uiHandler.sendEmptyMessage(3);
                this.playerView.uiHandler.sendEmptyMessage(9);
            } else {
                this.playerView.showPauseState();
            }
            this.playerView.playing = false;
        }
    }
}
