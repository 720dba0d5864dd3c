/*
 * Closes the player screen on a click by calling finish on the activity held by the PlayerListener
 * passed in.
 */
package com.melnoro.baidulibrary.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final PlayerListener listener;

	BackClickListener(PlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.activity.finish();
	}
}
