/*
 * Starts NewDownloadService with an isStartDown flag in the intent extras; startService on a
 * service that is already running delivers the new intent to it.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.content.Context;
import android.content.Intent;

import com.melnoro.znjf.intelligentteaching.download.NewDownloadService;

public class DownloadServiceStarter {
	
	public static void startDownloadService(Context context, boolean isStartDown) {
		Intent intent = new Intent(context, NewDownloadService.class);
		intent.putExtra("isStartDown", isStartDown);
		context.startService(intent);
	}

}
