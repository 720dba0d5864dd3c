/*
 * Tracks whether the feedback text is long enough and stores that flag on the activity. After
 * every edit it recomputes whether the shared OK button is enabled, using all four flags.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class FeedbackContentWatcher implements TextWatcher {

	final FeedbackIdeaActivity activity;

	FeedbackContentWatcher(FeedbackIdeaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Length 4 leaves content false, while length 5 sets it true.
		if (s.length() < 5) {
			activity.content = false;
		} else {
			activity.content = true;
		}
		// The button needs valid content plus at least one valid contact, and the three contact
		// watchers repeat this same check.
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
