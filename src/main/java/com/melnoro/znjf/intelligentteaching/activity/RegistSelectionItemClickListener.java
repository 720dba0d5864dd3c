/*
 * Marks the tapped row of RegistSelectionActivity's list as selected and returns its item to the
 * caller, then finishes the activity. The size of itemList decides the reply. Exactly three items
 * send the item as "name" with result code 100. Any other size sends it as "name2" with result
 * code 200.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.melnoro.znjf.intelligentteaching.R;

class RegistSelectionItemClickListener implements AdapterView.OnItemClickListener {
	final RegistSelectionActivity activity;
	RegistSelectionItemClickListener(RegistSelectionActivity a){
		this.activity = a;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position <=activity.mListView.getCount()) {
			// Hides the check mark on every other row that has a view, so only the tapped row
			// appears selected.
			for (int i = 0; i < activity.mListView.getCount(); i++) {
				if (i != position) {
					View child = activity.mListView.getChildAt(i);
					// 表示是属于可以显示的Item
					if (child != null) {
						child.findViewById(R.id.iv_selected).setVisibility(
								View.INVISIBLE);
					}
				}
			}

			view.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
		}
		if (activity.itemList.size() == 3) {
			Intent intent = new Intent();
			// position indexes itemList directly, so itemList must follow the adapter's order.
			intent.putExtra("name", activity.itemList.get(position));
			activity.setResult(100, intent);
			activity.finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("name2", activity.itemList.get(position));
			Log.i("TAG", "name2=====>>>" +activity.itemList.get(position));
			activity.setResult(200, intent);
			activity.finish();
		}
	}
}
