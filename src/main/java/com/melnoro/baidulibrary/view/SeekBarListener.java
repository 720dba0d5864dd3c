package com.melnoro.baidulibrary.view;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BaiduPlayerView playerView;

    SeekBarListener(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.playerView.formatTime(this.playerView.currentTimeText, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the progress loop so it does not move the thumb while dragging.
        this.playerView.uiHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        this.playerView.savedPosition = progress;
        this.playerView.onTimeReached(progress);
        this.playerView.videoView.seekTo(progress);
        // Restarts the progress loop 201 ms after release; savedPosition also feeds the near-end
        // check in CompletionListener.
        this.playerView.uiHandler.sendEmptyMessageDelayed(1, 201);
    }
}
