/*
 * When RegisterActivity's password field loses focus, its raw, untrimmed text is passed to the
 * activity's checkPassword.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener{
	final RegisterActivity activity;
	PasswordFocusListener(RegisterActivity a){
		this.activity = a;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus is ignored.
		if (!hasFocus) {
			String password = activity.et_password.getText().toString();
			activity.checkPassword(password);
		}
	}
}
