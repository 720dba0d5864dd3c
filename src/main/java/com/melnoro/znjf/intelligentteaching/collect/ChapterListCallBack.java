/*
 * Exactly one of manager and owner is non-null, fixed by the constructor used, and onSuccess and
 * onFailure both branch on owner. The manager path parses the list without checking for an empty
 * body and runs it through syncLocalChapters, which may delete local rows, before building the
 * adapter. The owner path treats an empty body or a null parse as failure.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.adapter.ChapterDownloadAdapter;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.support.Logger;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

/**
 * Parses the server chapter list, merges it with local rows and installs a new adapter. Built for
 * a BookChapterLoader instead, it stores the chapters there and starts loading their first pages.
 */
class ChapterListCallBack extends AjaxCallBack {

	final DownloadChapterManager manager;
	private final int bookId;
	private final Book book;
	final BookChapterLoader owner;

	/**
	 * Manager mode: bookId and book are passed on to the new ChapterDownloadAdapter.
	 */
	ChapterListCallBack(DownloadChapterManager manager, int bookId, Book book) {
		super();
		this.manager = manager;
		this.bookId = bookId;
		this.book = book;
		this.owner = null;
	}

	/**
	 * Owner mode: manager, bookId and book are left empty, so the manager-mode handlers must not
	 * run for this instance.
	 */
	ChapterListCallBack(BookChapterLoader owner) {
		this.owner = owner;
		this.manager = null;
		this.bookId = 0;
		this.book = null;
	}

	@Override
	public void onSuccess(Object t) {
		if (owner != null) {
			handleChapterResponse((String) t);
			return;
		}
		handleChapterList((String) t);
	}

	public void handleChapterList(String t) {
		Logger.logInfo("t--->" + t);
		List<ChapterInfo> chapters = JSON.parseArray(t, ChapterInfo.class);
		
		// The returned list is the same object, cleared and refilled with the merged server and
		// local chapters.
		chapters = manager.syncLocalChapters(chapters, bookId);
		
		manager.chapterAdapter = new ChapterDownloadAdapter(manager.activity,
				chapters, manager.listView, manager.checkBox, bookId,book);
		manager.listView.setAdapter(manager.chapterAdapter);

	}

	public void handleChapterResponse(String content) {
		// StringUtils.isEmpty counts both null and "" as empty; either case shows the failure
		// toast and closes the dialog.
		if (!StringUtils.isEmpty(content)) {
			owner.chapters = JSON.parseArray(content,
					ChapterInfo.class);
			if (owner.chapters != null) {
				owner.loadChapterPage(owner.chapters, 0);
			} else {
				ProgressDialogUtils.dismissDialog();
				ToastUtils.showToast(owner.context, "网络数据加载失败！");
			}
		} else {
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showToast(owner.context, "网络数据加载失败！");
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		if (owner != null) {
			ToastUtils.showToast(owner.context, "网络数据加载失败！");
			ProgressDialogUtils.dismissDialog();
			return;
		}
		// Unlike the owner path, this path does not close the progress dialog.
		super.onFailure(t, errorNo, strMsg);
		ToastUtils.showToast(manager.activity, "网络连接失败");
	}
}
