/*
 * Maps the keyboard's Done action on the search field to the activity's tv_oksearch method,
 * passing the tv_oksearch view.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private final MyMainActivity activity;

	SearchEditorActionListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.tv_oksearch(activity.tv_oksearch);
			// Returning true consumes Done. Other actions return false, leaving them to default
			// handling.
			flag =true;
		}
		return flag;
	}
}
