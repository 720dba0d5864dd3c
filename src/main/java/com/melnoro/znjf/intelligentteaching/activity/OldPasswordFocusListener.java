/*
 * When the UpdatePasswordActivity old-password field loses focus, it is validated locally and, if
 * it passes, sent to the server to be verified. The local checks run in order and stop at the
 * first failure, which is toasted: empty, an inner space, length outside 6 to 16, Chinese
 * characters. A value that passes is AES-encrypted through CryptoUtils, hex-encoded and sent with
 * the activity's mid in a GET. PasswordCheckCallBack reports the server's answer.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

import com.melnoro.znjf.intelligentteaching.support.ChineseCharUtils;
import com.melnoro.znjf.intelligentteaching.support.CryptoUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import org.apache.commons.lang3.StringUtils;

class OldPasswordFocusListener implements View.OnFocusChangeListener{
	final UpdatePasswordActivity activity;
	OldPasswordFocusListener(UpdatePasswordActivity a){
		this.activity = a;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			String oldpassSt = activity.et_oldpassword.getText().toString().trim();
			if (StringUtils.isEmpty(oldpassSt)) {
				ToastUtils.showToast(activity, "原始密码不能为空");
			} else {
				// Trim has already removed outer spaces, so this catches spaces inside the value.
				if (oldpassSt.contains(" ")) {
					ToastUtils.showToast(activity, "密码中不能包含空格");
					return;
				}
				if (oldpassSt.length() < 6 || oldpassSt.length() > 16) {
					ToastUtils.showToast(activity, "密码个数在6-16之间");
				} else {
					if (ChineseCharUtils.containsChinese(oldpassSt)) {
						ToastUtils.showToast(activity, "密码不能输入汉字");
					} else {
						// If encryption throws, the stack trace is printed and the request is
						// still sent with an empty value.
						String cryptoString = "";
						try {
							byte[] crypto = CryptoUtils.encryptAes(oldpassSt);
							cryptoString = CryptoUtils.toHexString(crypto);
						} catch (Exception e) {
							e.printStackTrace();
						}
						String url = "http://edu-service.example/service/grzx/grzx/pcValipd?" ;
						String urlVerify = url + "mid=" + activity.mid + "&value=" + cryptoString ; 
				
						activity.http.get(urlVerify,new PasswordCheckCallBack(this));
					}
				}
			}
		}
	
	}
}
