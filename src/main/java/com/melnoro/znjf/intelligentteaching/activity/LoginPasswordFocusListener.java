/*
 * Shows the password clear icon only while the password field has focus and holds text. Losing
 * focus always hides it.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

import org.apache.commons.lang3.StringUtils;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	LoginPasswordFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.iv_deletePassword.setVisibility(View.GONE);
		} else {
			// Gaining focus with empty text leaves the icon's visibility unchanged.
			if (!StringUtils.isEmpty(activity.et_password.getText().toString())) {
				activity.iv_deletePassword.setVisibility(View.VISIBLE);
			}
		}
	}
}
