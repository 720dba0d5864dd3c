/*
 * Dispatches posted messages by code: 1 calls finish with the first datum, 2 reports progress with
 * all the data, and 3 signals cancellation; other codes are ignored.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.os.Handler;
import android.os.Message;

class TaskResultHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		TaskResult taskResult = (TaskResult) message.obj;
		switch (message.what) {
		case 1:
			taskResult.owner.finish(taskResult.data[0]);
			break;
		case 2:
			taskResult.owner.onProgressUpdate(taskResult.data);
			break;
		case 3:
			taskResult.owner.onCancelled();
			break;
		default:
			break;
		}
	}
}
