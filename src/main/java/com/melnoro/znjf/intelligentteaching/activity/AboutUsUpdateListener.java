package com.melnoro.znjf.intelligentteaching.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.melnoro.znjf.intelligentteaching.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Handles the result of an update check for AboutUsActivity.
 */
class AboutUsUpdateListener implements UmengUpdateListener {

	private final AboutUsActivity activity;

	AboutUsUpdateListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// This runs before the switch, so it happens for every status, including statuses that no
		// case handles.
		activity.shouAlertDialog(1, false);
		// Statuses other than Yes, No and Timeout get no handling beyond the call above.
		switch (updateStatus) {
		case UpdateStatus.Yes:
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;
		case UpdateStatus.No:
			// No clears the new-version flag and hides its badge, then shows a custom-layout
			// toast centred on screen.
			activity.params.forceRefresh = false;
			activity.iv_newversion.setVisibility(View.INVISIBLE);
			View view = activity.getLayoutInflater().inflate(
					R.layout.toast_down_success, null);
			Toast toast = new Toast(activity);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(view);
			toast.show();
			break;
		case UpdateStatus.Timeout:
			Toast.makeText(activity, "获取更新信息失败，请检查网络",Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
