/*
 * Shows a toast when the SetDetailActivity name field is empty after trimming. The check runs only
 * when the field loses focus and does not block anything.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import org.apache.commons.lang3.StringUtils;

class NameFocusListener implements View.OnFocusChangeListener{
	final SetDetailActivity activity;
	NameFocusListener(SetDetailActivity a){
		this.activity = a;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// Trimming makes a name of only spaces count as empty.
			String username = activity.et_username.getText().toString().trim();
			if (StringUtils.isEmpty(username)) {
				ToastUtils.showToast(activity, "姓名不能为空");
			} 
		}
	}
}
