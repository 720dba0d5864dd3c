/*
 * Forwards three broadcast actions to DownloadService: a pause request carrying a chapter, a
 * connectivity change that triggers a network check, and an automatic stop request.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;

class ServiceReceiver extends BroadcastReceiver {
	final DownloadService service;
	
	ServiceReceiver(DownloadService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("question_add_pause")){
			// The chapter travels as a serializable extra under the same key as the action.
			ChapterInfo chapter = (ChapterInfo)intent.getSerializableExtra("question_add_pause");
			service.sendPauseMessage(chapter);
		//网络变化
		}else if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")){
			service.checkNetworkState();
		}else if(action.equals("question_add_auto")){
			service.sendStopMessage();
		}
	}
}
