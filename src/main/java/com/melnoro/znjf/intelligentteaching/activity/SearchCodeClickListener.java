/*
 * Makes the search-code field's cursor visible when the field is clicked. Nothing here hides it
 * again.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

class SearchCodeClickListener implements View.OnClickListener {

	private final MyMainActivity activity;

	SearchCodeClickListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.et_searchcode.setCursorVisible(true);
	}
}
