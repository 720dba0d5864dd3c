/*
 * Finishes a presenter refresh when message 1 or 2 is posted to it.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	final MyCollectPresenter presenter;
	
	RefreshHandler(MyCollectPresenter presenter) {
		this.presenter = presenter;
	}
	
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		// Message 1 follows a completed load and saves a new refresh time; message 2, from an
		// offline refresh, leaves the time unchanged. Both clear refreshing so the next pull can
		// run.
		case 1:
			presenter.listView.setRefreshTime(presenter.saveRefreshTime());
			presenter.refreshing = false;
			presenter.stopListView();
			break;
		case 2:
			presenter.refreshing = false;
			presenter.stopListView();
			break;
		}
	};
}
