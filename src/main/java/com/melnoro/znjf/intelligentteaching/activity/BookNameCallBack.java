/*
 * Parses a JSON book body and copies only its name into DownloadActivity's existing book, then
 * shows it as the title; a body of any other shape changes nothing.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.Book;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Fills in the title of DownloadActivity from the server's book.
 */
class BookNameCallBack extends AjaxCallBack {

	private final DownloadActivity activity;

	BookNameCallBack(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		// Only a body starting with "{" is a book.
		if (((String) t).startsWith("{")) {
			activity.book.setBookName(JSON.parseObject((String) t, Book.class).getBookName());
			activity.tv_title.setText(activity.book.getBookName());
		}
	}
}
