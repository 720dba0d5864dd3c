/*
 * Paints the selection blue. A selected row's view turns blue, and when nothing is selected the
 * whole list view turns blue. Neither colour is reset by this listener.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings("rawtypes")
class MyCollectItemSelectListener implements AdapterView.OnItemSelectedListener {

	private final MyCollectActivity activity;

	MyCollectItemSelectListener(MyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		view.setBackgroundColor(Color.BLUE);
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		parent.setBackgroundColor(Color.BLUE);
	}
}
