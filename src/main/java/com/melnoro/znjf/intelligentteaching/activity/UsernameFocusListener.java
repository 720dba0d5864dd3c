/*
 * When RegisterActivity's account field loses focus, the trimmed name is checked locally. A valid
 * name is posted as userName to the verification service, and UsernameCheckCallBack shows the
 * result. The checks run in order and stop at the first failure, which is toasted: empty, length
 * outside 6 to 18, then the character pattern.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

class UsernameFocusListener implements View.OnFocusChangeListener{
	final RegisterActivity activity;
	UsernameFocusListener(RegisterActivity a){
		this.activity = a;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			String username = activity.et_username.getText().toString().trim();
			if (StringUtils.isEmpty(username)) {
				ToastUtils.showToast(activity, "帐号不能为空");
			} else {
				if (username.length() < 6 || username.length() > 18) {
					ToastUtils.showToast(activity, "帐号长度在6-18之间");
				} else {
					// The name must start with a letter followed only by letters, digits or
					// underscores, so "a_user1" passes and "1user_a" fails.
					String regex = "^[a-zA-Z][a-zA-Z0-9_]*$";
					if (!username.matches(regex)) {
						ToastUtils.showToast(activity,
								"会员号只能包含数字、英文字母和下划线，且以字母开头");
					} else {
						AjaxParams params = new AjaxParams();
						params.put("userName", username);
						activity.http.post(
								"http://edu-service.example/service/user/member/verification", params,
								new UsernameCheckCallBack(this));
					}
				}
			}
		}
	}

}
