/*
 * Validates the QQ field with RegexValidator after each edit and records the result in the
 * activity's qq flag. It then recomputes the OK button state from that flag and the content, phone
 * and email flags.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.melnoro.znjf.intelligentteaching.support.RegexValidator;

class FeedbackQqWatcher implements TextWatcher {

	final FeedbackIdeaActivity activity;

	FeedbackQqWatcher(FeedbackIdeaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

		// The full text is tested each time, so an edit that breaks the format clears the flag
		// again.
		if (RegexValidator.isQq(s.toString())) {
			activity.qq = true;
		} else {
			activity.qq = false;
		}
		// Gray and unclickable is the fallback whenever any part of the rule fails.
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
