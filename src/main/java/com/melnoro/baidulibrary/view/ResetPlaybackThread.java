/*
 * Background thread that stops the video, clears playbackPosition, waits 350 ms and then posts
 * message 12 to uiHandler. With no videoView it does nothing.
 */
package com.melnoro.baidulibrary.view;

class ResetPlaybackThread extends Thread {
    final BaiduPlayerView playerView;

    ResetPlaybackThread(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public void run() {
        if (this.playerView.videoView != null) {
            this.playerView.videoView.stopPlayback();
            this.playerView.playbackPosition = 0;
            try {
                // An interrupt only cuts the wait short, and message 12 is still posted.
                Thread.sleep(350);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            playerView.uiHandler.sendEmptyMessage(12);
        }
    }
}
