/*
 * Shows registration error toasts on the looper of the thread that built it, so RegisterTask and
 * VerifyCallback can report failures by message code from other threads. Each known code also
 * dismisses the progress dialog.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.os.Handler;
import android.os.Message;

import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

class RegisterHandler extends Handler{

	final RegisterManager manager;

	RegisterHandler (RegisterManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 0: 登录失败, 1: 网络错误, 2: 连接超时
		case 0:
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showToast(manager.context, "用户名或密码错误");
			break;
		case 1:
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showToast(manager.context, "网络连接错误");
			break;
		case 2:
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showToast(manager.context, "联网超时,请重新连接");
			break;
		// Any other code is ignored.
		default:
			break;
		}
	}


}
