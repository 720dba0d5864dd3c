/*
 * Handles the server's reply to the old-password check. Only the literal text false shows the
 * "original password wrong" toast, and any other reply shows nothing.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

class PasswordCheckCallBack extends AjaxCallBack {
	final OldPasswordFocusListener outer;
	PasswordCheckCallBack(OldPasswordFocusListener outer){
		this.outer = outer;
	}
	@Override
	public void onSuccess(Object t) {
		// The response is cast to String, so the request must return text.
		handlePasswordCheck((String)t);
	}
	public void handlePasswordCheck(String t){
		if ("false".equals(t)) {
			ToastUtils.showToast(outer.activity, "原始密码错误");
		}
	}

}
