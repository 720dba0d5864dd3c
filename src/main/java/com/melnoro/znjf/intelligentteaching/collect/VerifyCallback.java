/*
 * Handles the user-name verification reply. "false" means the account exists and ends with a
 * toast. "true" starts the actual registration with the params built by register. Any other reply,
 * or a failed request, is reported as a network error through the handler.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

class VerifyCallback extends AjaxCallBack {
	final RegisterManager manager;

	VerifyCallback(RegisterManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(Object t) {
		handleVerification((String) t);
	}

	public void handleVerification(String flag) {
		if ("false".equals(flag)) {
			// 账号存在
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showToast(manager.context, "帐号已存在");
		} else if ("true".equals(flag)) {
			manager.addUsers(manager.params);
		} else {
			manager.handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		manager.handler.sendEmptyMessage(1);
	}
}
