/*
 * Handles a tap on a grade row. It leaves only the tapped row's check icon visible, returns the
 * chosen itemList entry to the calling screen with result code 100, and finishes.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melnoro.znjf.intelligentteaching.R;

class GradeItemClickListener implements AdapterView.OnItemClickListener {

	final GradeActivity activity;

	GradeItemClickListener(GradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position <= activity.lv_grade.getCount()) {
			for (int i = 0; i < activity.lv_grade.getCount(); i++) {
				if (i != position) {
					// getChildAt returns null for an index with no attached child view, and those
					// indexes are skipped.
					View parentView = activity.lv_grade.getChildAt(i);
					if (parentView != null) {
						View iv_selected = parentView
								.findViewById(R.id.iv_selected);
						iv_selected.setVisibility(View.INVISIBLE);
					}
				}
			}
			View iv_selected = view
					.findViewById(R.id.iv_selected);
			iv_selected.setVisibility(View.VISIBLE);
		}
		// 上一个界面接受参数
		Intent intent = new Intent();
		intent.putExtra("grade", activity.itemList.get(position));
		activity.setResult(100, intent);
		activity.finish();
	}
}
