/*
 * Both callbacks come from XListView's touch, click or scroll handling; the view then waits for
 * stopRefresh or stopLoadMore.
 */
package com.melnoro.znjf.intelligentteaching.view;

/**
 * Called by XListView when the header is pulled past its height (refresh) or the footer asks for
 * the next page (load more).
 */
public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}
