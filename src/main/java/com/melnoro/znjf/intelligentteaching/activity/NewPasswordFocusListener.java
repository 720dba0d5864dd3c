/*
 * When the UpdatePasswordActivity new-password field loses focus, it is checked against three
 * rules in order, and only the first broken rule is toasted: not empty, 6 to 16 characters, no
 * Chinese characters. The user is only warned and nothing is blocked.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

import com.melnoro.znjf.intelligentteaching.support.ChineseCharUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import org.apache.commons.lang3.StringUtils;

class NewPasswordFocusListener implements View.OnFocusChangeListener {
	final UpdatePasswordActivity activity;
	NewPasswordFocusListener(UpdatePasswordActivity a){
		this.activity = a;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			String newpassSt = activity.et_newpassword.getText().toString().trim();
			if (StringUtils.isEmpty(newpassSt)) {
				ToastUtils.showToast(activity, "新密码不能为空");
			} else {
				// Length is counted after trimming, so "abc12" (5) is rejected and "abc123" (6)
				// passes.
				if (newpassSt.length() < 6 || newpassSt.length() > 16) {
					ToastUtils.showToast(activity, "密码个数在6-16之间");
				} else {
					if (ChineseCharUtils.containsChinese(newpassSt)) {
						ToastUtils.showToast(activity, "密码不能输入汉字");
					}
				}
			}
		}
	
	}
}
