/*
 * When clicked, it dismisses SplashActivity's zidongbofangDialog before finishing the activity, so
 * the dialog closes while its activity still exists.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

class SplashDismissListener implements View.OnClickListener {
	final SplashActivity activity;
	SplashDismissListener(SplashActivity a){
		this.activity = a;
	}
	@Override
	public void onClick(View v) {
		activity.zidongbofangDialog.dismiss();
		activity.finish();
	}

}
