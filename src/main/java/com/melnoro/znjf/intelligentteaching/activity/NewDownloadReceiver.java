/*
 * Logs each received broadcast's action, then forwards the action and its extras to the download
 * activity's engine through onDownloadEvent. No filtering happens here.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnoro.znjf.intelligentteaching.support.Logger;

class NewDownloadReceiver extends BroadcastReceiver {

	private final NewDownloadActivity activity;

	NewDownloadReceiver(NewDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		Logger.logInfo("接受到了服务的广播" + action);
		activity.engine.onDownloadEvent(action, bundle);
	}
}
