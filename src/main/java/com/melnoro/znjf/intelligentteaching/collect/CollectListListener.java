/*
 * Handles pull-to-refresh and load-more gestures for the presenter's collected-question list. It
 * reads and writes the presenter's flags and its shared static list and adapter.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.view.View;

import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.view.XListViewListener;

import java.util.List;

class CollectListListener implements XListViewListener {
	
	final MyCollectPresenter presenter;
	
	CollectListListener(MyCollectPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onRefresh() {
		// The refreshing flag blocks overlapping refreshes. RefreshHandler clears it: through
		// message 2 two seconds after an offline attempt, or through message 1 once a server load
		// stops.
		if (!presenter.refreshing) {
			presenter.refreshing = true;
			if (!NetworkUtils.isNetworkAvailable(presenter.context)) {
				ToastUtils.showToast(presenter.context,
						"无网络，请检查您的网络连接");
				presenter.refreshHandler.sendEmptyMessageDelayed(2, 2000);
				return;
			}
			presenter.loadFromServer();
		}
	}

	@Override
	public void onLoadMore() {
		if(!presenter.loadingMore) {
			presenter.loadingMore = true;			
			// The offset is the number of rows already shown, so with 10 loaded the next query
			// starts at row 10.
			List<GoodQues> dbList = presenter.quesStore.queryGoodQues(presenter.memberId,
					presenter.pageSize, MyCollectPresenter.quesList.size(),presenter.subject);
			if (dbList == null || dbList.size() <= 0) {
				// The no-more toast appears only once per presenter.
				if (!presenter.noMoreShown) {
					ToastUtils.showToast(presenter.context, "已没有更多试题");
					presenter.noMoreShown = true;
				}
				presenter.loadingMore = false;
				presenter.stopListView();
				// 更新UI
				presenter.listView.setPullLoadEnable(false);
				presenter.listView.setFooterVisibility(View.GONE);
				presenter.listView.showNoMoreData();
				return;
			}
			// 添加题
			if (dbList.size() != 10) {
				presenter.listView.setPullLoadEnable(false);
				presenter.listView.setFooterVisibility(View.GONE);
				presenter.listView.showNoMoreData();
			}
			for (GoodQues quesItem : dbList) {
				MyCollectPresenter.quesList.add(quesItem);
			}		
			MyCollectPresenter.adapter.notifyDataSetChanged();
			presenter.loadingMore = false;
			presenter.stopListView();
		}
	}
}
