/*
 * Validates the phone field with RegexValidator after each edit and records the result in the
 * activity's phone flag. It then recomputes the OK button state from that flag and the content, QQ
 * and email flags.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.melnoro.znjf.intelligentteaching.support.RegexValidator;

class FeedbackPhoneWatcher implements TextWatcher {

	final FeedbackIdeaActivity activity;

	FeedbackPhoneWatcher(FeedbackIdeaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The full text is tested each time, so deleting one digit from a valid number can drop
		// the flag back to false.
		if (RegexValidator.isPhone(s.toString())) {
			activity.phone = true;
		} else {
			activity.phone = false;
		}
		// Content alone is not enough: phone, QQ or email must also be valid.
		if (activity.content && (activity.phone || activity.qq || activity.email)) {
			activity.tv_ok.setTextColor(Color.WHITE);
			activity.tv_ok.setClickable(true);
		} else {
			activity.tv_ok.setTextColor(Color.LTGRAY);
			activity.tv_ok.setClickable(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
