/*
 * Reports the server's reply on whether an account name is available. Only the literal text false
 * means the account already exists. Any other text, including an empty reply, is shown as
 * available.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import com.melnoro.znjf.intelligentteaching.support.Logger;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

class UsernameCheckCallBack extends AjaxCallBack{
	final UsernameFocusListener outer;
	UsernameCheckCallBack(UsernameFocusListener outer){
		this.outer = outer;
	}
	@Override
	public void onSuccess(Object t) {
		handleCheckResult((String)t);
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// A failure only reaches the base class, so no toast appears.
		super.onFailure(t, errorNo, strMsg);
	}
	public void handleCheckResult(String t){
		Logger.logInfo("==-22co--" + t);
		if ("false".equals(t)) {
			ToastUtils.showToast(outer.activity,  "帐号已存在");
		}else{
			ToastUtils.showToast(outer.activity,  "帐号可用");
		}
	}
}
