/*
 * Maps a tapped row of MyCollectActivity's list to the flag string at the same position in
 * itemList and passes it to choiceFlag.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;
import android.widget.AdapterView;

class MyCollectItemClickListener implements AdapterView.OnItemClickListener {

	private final MyCollectActivity activity;

	MyCollectItemClickListener(MyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes itemList directly, so itemList must follow the rows' order.
		String flag  = activity.itemList.get(position);
		activity.choiceFlag(flag);

	}

}
