/*
 * Handles the Umeng update-check result for SplashActivity. It first calls shouAlertDialog(1,
 * false) and records in params whether an update exists. If an update exists, the Umeng update
 * dialog is shown and startup is left to that dialog. No update, no Wi-Fi or a timeout continue
 * startup at once. Other statuses do nothing more.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

class SplashUpdateListener implements UmengUpdateListener {
	final SplashActivity activity;
	SplashUpdateListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		activity.shouAlertDialog(1, false);
		switch (updateStatus) {
		case UpdateStatus.Yes: // has update
			activity.params.hasUpdate =true;
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;
		case UpdateStatus.No: // has no update
			activity.params.hasUpdate =false;
			activity.start();
			break;
		case UpdateStatus.NoneWifi: // none wifi
			activity.start();
			break;
		case UpdateStatus.Timeout: // time out
			activity.start();
			break;
		default:
			break;
		}
	}
}
