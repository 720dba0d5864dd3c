/*
 * When the confirm field of RegisterActivity loses focus, it reads both password fields untrimmed
 * and passes them to the activity's checkConPassword.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener{
	final RegisterActivity activity;
	ConfirmPasswordFocusListener(RegisterActivity a){
		this.activity = a;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only losing focus triggers the check. Gaining focus does nothing.
		if (!hasFocus) {
			String password = activity.et_password.getText().toString();
			String con_password = activity.et_password_two.getText().toString();
			activity.checkConPassword(password, con_password);
		}
	}
}
