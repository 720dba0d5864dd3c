/*
 * onTouchEvent follows the finger to grow or shrink the header block. On release it either snaps
 * the header back to 0 or holds it at refreshHeight and calls onRefresh; stopRefresh collapses it
 * again. Load more starts from a footer tap or from an idle scroll that leaves the last row
 * visible, and loadingMore blocks repeats until stopLoadMore. All state lives on this view and is
 * changed from its touch, click and scroll callbacks.
 */
package com.melnoro.znjf.intelligentteaching.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.support.DensityUtil;

/**
 * A ListView with one header row (position 0) that refreshes when pulled down past its height,
 * and one footer row that loads the next page when tapped or when the list is scrolled to its end.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	private XListViewListener listener;
	private LinearLayout headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footerView;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	/**
	 * The value -1 means no ACTION_DOWN has been seen for the current gesture.
	 */
	private float lastY = -1;
	/**
	 * The pull distance past which a release refreshes, and also the header height held while
	 * refreshing. It is 60 dp, for example 90 px at density 1.5.
	 */
	private final int refreshHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = DensityUtil.dp2px(context, 60);
		// The header row holds a block whose height follows the pull; at rest it is 0.
		LinearLayout header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header);
		// The footer row holds one label; hiding the label collapses the row.
		LinearLayout footer = new LinearLayout(context);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		// A quarter of refreshHeight above and below the label, which is 15 dp each.
		footerView.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
		footerView.setText("查看更多");
		footerView.setOnClickListener(this);
		footer.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer);
		setOnScrollListener(this);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最后更新：" + time);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
			headerHint.setText("下拉刷新");
		}
	}

	public void stopLoadMore() {
		loadingMore = false;
		// The label is left alone while load more is off, so a text set during that time stays.
		if (pullLoadEnable) {
			footerView.setText("查看更多");
		}
	}

	public void setFooterVisibility(int visibility) {
		footerView.setVisibility(visibility);
	}

	/**
	 * Changes only the label; whether a tap loads is still decided by pullLoadEnable.
	 */
	public void showNoMoreData() {
		footerView.setText("没有更多数据了");
	}

	public void showLoadMore() {
		footerView.setText("查看更多");
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Clamped at 0, so an upward move larger than the open header closes it without giving a
		// negative height.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE with no recorded DOWN counts as zero distance. Every later move measures from
			// the previous event, so each step adds only its own change.
			float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Works only at the top of the list and when no refresh is running. A downward move
			// opens the header, and once it is open an upward move may shrink it.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Dividing by 1.8 makes the header grow more slowly than the finger: a 198 px drag
				// adds 110 px, which passes a 90 px refreshHeight.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 1.8f));
				headerHint.setText(getHeaderHeight() > refreshHeight ? "松开刷新数据" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// While refreshing, the header stays at refreshHeight until stopRefresh, so a second
			// release cannot start another refresh.
			if (refreshing) {
				break;
			}
			if (pullRefreshEnable && getHeaderHeight() > refreshHeight) {
				refreshing = true;
				setHeaderHeight(refreshHeight);
				headerHint.setText("正在刷新...");
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		// Always passed on to ListView, so normal scrolling continues while the header is pulled.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolling to the footer loads the next page, as a tap on it does.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startLoadMore() {
		// loadingMore stops a tap and a scroll from both calling onLoadMore before stopLoadMore
		// runs.
		if (pullLoadEnable && !loadingMore && listener != null) {
			loadingMore = true;
			footerView.setText("正在加载...");
			listener.onLoadMore();
		}
	}
}
