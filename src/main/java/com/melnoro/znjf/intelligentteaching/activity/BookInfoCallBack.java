/*
 * Parses a book JSON response for NewDownloadActivity. onSuccess casts the result to String and
 * hands it to handleBookResponse. That method stores the parsed Book on the activity, shows its
 * name as the title and passes it to initNetData.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.Book;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class BookInfoCallBack extends AjaxCallBack{

	private final NewDownloadActivity activity;

	BookInfoCallBack(NewDownloadActivity activity) {
		this.activity = activity;
	}

	public void handleBookResponse(String bookInfo) {
		super.onSuccess(bookInfo);
		if (!StringUtils.isEmpty(bookInfo)) {
			// Only a body starting with "{" is parsed. Empty or other text leaves the activity's
			// book and title unchanged.
			if (bookInfo.startsWith("{")) {
				activity.book = JSON.parseObject(bookInfo, Book.class);
				activity.tv_title.setText(activity.book.getBookName());
				activity.initNetData(activity.book);
			}
		}
	}

	/**
	 * A failed request changes nothing on screen.
	 */
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

	@Override
	public void onSuccess(Object t) {
		handleBookResponse((String)t);
	}
}
