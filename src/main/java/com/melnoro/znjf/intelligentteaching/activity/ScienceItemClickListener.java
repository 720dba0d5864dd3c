/*
 * Marks the tapped row of ScienceActivity's list with its check mark and clears the mark on the
 * other rows that have views. It then returns the row's item as "science" with result code 101 and
 * finishes the activity.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melnoro.znjf.intelligentteaching.R;

class ScienceItemClickListener implements AdapterView.OnItemClickListener {
	final ScienceActivity activity;
	ScienceItemClickListener(ScienceActivity a){
		this.activity = a;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position <=activity.lv_science.getCount()) {
			for (int i = 0; i < activity.lv_science.getCount(); i++) {
				if (i != position) {
					View child = activity.lv_science.getChildAt(i);
					// 表示是属于可以显示的Item
					if (child != null) {
						child.findViewById(R.id.iv_selected).setVisibility(
								View.INVISIBLE);
					}
				}
			}

			view.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
		}
		Intent intent = new Intent();
		// itemList is indexed by the adapter position, so it must follow the list view's order.
		intent.putExtra("science", activity.itemList.get(position));
		activity.setResult(101, intent);
		activity.finish();
	}

}
