/*
 * Shows a long toast asking the user to free phone storage and retry, then calls exitApp, which
 * requires the application object to be a GloableParams.
 */
package com.melnoro.znjf.intelligentteaching.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.melnoro.znjf.intelligentteaching.GloableParams;

public class SQLExceptionBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "手机存储异常，请清理内存重试！", Toast.LENGTH_LONG).show();
		((GloableParams) context.getApplicationContext()).exitApp();
	}

}
