package com.melnoro.znjf.intelligentteaching.activity;

import android.util.Log;
import android.widget.SeekBar;

/**
 * Keeps the time label and the playback position in step with the seek bar.
 */
class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {

	SeekBarListener2(VideoPracticeActivity activity) {

		this.activity = activity;

	}

	final VideoPracticeActivity activity;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Runs for drags and for programmatic progress updates, so the label follows both.
		activity.updateTextViewWithTimeFormat(activity.mCurrPostion, progress);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		// stop updating the current position while the user drags
		activity.mUIHandler.removeMessages(1);

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Progress is passed straight to seekTo, so the bar's range must use the player's position
		// units.
		int dest = seekBar.getProgress();

		activity.mVV.seekTo(dest);
		Log.v("TAG", "seek to " + dest);

		// Restarts the position updates stopped in onStartTrackingTouch.
		activity.mUIHandler.sendEmptyMessage(1);

	}
}
