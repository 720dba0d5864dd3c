/*
 * Rewinds the finished MediaPlayer to position 0 whenever playback completes; it does not start
 * playback again itself.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.media.MediaPlayer;

class CaptureCompletionListener implements MediaPlayer.OnCompletionListener
{
	CaptureCompletionListener(CaptureActivity activity)
	{
		this.activity = activity;
	}
	
	final CaptureActivity activity;

	@Override
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		mediaPlayer.seekTo(0);
	}

}
