/*
 * Validates the email field with RegexValidator after each edit and stores the result in the
 * activity's email flag. It then re-evaluates the OK button from that flag and the three sibling
 * flags.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.melnoro.znjf.intelligentteaching.support.RegexValidator;

class FeedbackEmailWatcher implements TextWatcher {

	final FeedbackIdeaActivity activity;

	FeedbackEmailWatcher(FeedbackIdeaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The whole field is rechecked on every edit, so turning a valid address into an invalid
		// one clears the flag.
		if (RegexValidator.isEmail(s.toString())) {
			activity.email = true;
		} else {
			activity.email = false;
		}
		// Enabling sets white text and clickable, and disabling sets light gray text and not
		// clickable.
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
