/*
 * Shows the user-name clear icon only while the user-name field has focus and holds text. Losing
 * focus always hides it.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

import org.apache.commons.lang3.StringUtils;

class LoginUserNameFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	LoginUserNameFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.iv_deleteName.setVisibility(View.GONE);
		} else {
			// Gaining focus with empty text leaves the icon's visibility unchanged.
			if (!StringUtils.isEmpty(activity.et_userName.getText().toString())) {
				activity.iv_deleteName.setVisibility(View.VISIBLE);
			}
		}
	}
}
