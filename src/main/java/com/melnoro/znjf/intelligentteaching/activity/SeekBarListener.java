package com.melnoro.znjf.intelligentteaching.activity;

import android.util.Log;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoClassActivity activity;

    SeekBarListener(VideoClassActivity videoClassActivity) {
        this.activity = videoClassActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates the time label on every change, drags included, without seeking.
        this.activity.updateTextViewWithTimeFormat(this.activity.mCurrPostion, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the 500 ms refresh so it cannot move the thumb during a drag.
        this.activity.mUIHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Seeks once, on release.
        this.activity.mVV.seekTo((double) progress);
        Log.v("TAG", "seek to " + progress);
        // Restarts the refresh loop.
        this.activity.mUIHandler.sendEmptyMessage(1);
    }
}
