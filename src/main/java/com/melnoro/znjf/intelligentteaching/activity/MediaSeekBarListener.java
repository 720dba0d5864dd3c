package com.melnoro.znjf.intelligentteaching.activity;

import android.util.Log;
import android.widget.SeekBar;

class MediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final MediaPlayerActivity activity;

    MediaSeekBarListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The time label updates on every progress change, including changes made in code rather
        // than by the user.
        activity.updateTextViewWithTimeFormat(activity.mCurrPostion, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Message 1 is removed when dragging starts and sent again after the seek, so these two
        // calls must stay paired.
        activity.mUIHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is used directly as the seek position, so the bar's range must use the same
        // units as mVV positions.
        long pos = seekBar.getProgress();
        activity.mVV.seekTo((int) pos);
        Log.v("MediaPlayerActivity1", "seek to " + pos);
        activity.mUIHandler.sendEmptyMessage(1);
    }
}
