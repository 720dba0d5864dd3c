/*
 * Loads one more page of questions for a chapter when the bar on its last row is tapped. It shows
 * the progress dialog, advances the chapter's page index and size in the adapter, and requests the
 * questions through the adapter's FinalHttp. ChapterQuestionCallBack receives the result together
 * with this listener, the position and the holder. An offline tap undoes these steps.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.view.View;

import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

/**
 * 点击下一页试题的监听器
 *
 */
class NextPageClickListener implements View.OnClickListener {
	/**
	 * Ten questions make one page, so the page index and page size move together.
	 */
	private final int position;
	private final ChapterQuestionHolder holder;
	final ChapterQuestionAdapter adapter;
	
	NextPageClickListener(ChapterQuestionAdapter adapter, ChapterQuestionHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ProgressDialogUtils.showDialog(adapter.context);
		// Blocks repeat taps while the request is running.
		holder.itemLayout.setClickable(false);
		// The chapter id comes from the chapter at the group position bound to this listener.
		int chapterId = adapter.chapters.get(position).getChapterId();
		// 页码数增加
		adapter.pageIndexes[position]++;
		// Ten per page: moving from page 2 to page 3 sets the size to 30.
		adapter.pageSizes[position] = adapter.pageIndexes[position] * 10;
		if (NetworkUtils.isNetworkAvailable(adapter.context)) {
			// startNum is always 0, so every tap fetches all questions up to the new page end, not
			// just the next ten.
			String url = "http://htzs.edu-company.example/service/snht/znjf/getNewTitlePage/?mid=" + adapter.userId + "&subjectId="
					+ adapter.book.getSubjectId() + "&bookId=" + adapter.book.getBookId()
					+ "&chapterId=" + chapterId + "&startNum=0&endNum="+adapter.pageIndexes[position] * 10;
			// ChapterQuestionCallBack gets this listener and the same position and holder, so it
			// works on the row that was tapped.
			adapter.http.get(url, new ChapterQuestionCallBack(this, position, holder));
		} else {
			// No request is sent: the dialog closes, the row takes taps again and the page goes back.
			ProgressDialogUtils.dismissDialog();
			holder.itemLayout.setClickable(true);
			// The pre-decrement restores the old page before the size is computed. For example,
			// page 3 goes back to 2 and the size to 20.
			adapter.pageSizes[position] = --adapter.pageIndexes[position] * 10;
			ToastUtils.showToast(adapter.context, "请先打开网络");
		}
	}

}
