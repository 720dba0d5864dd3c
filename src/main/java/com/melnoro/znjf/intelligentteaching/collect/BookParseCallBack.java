/*
 * Parses the response body into a Book with fastjson, makes it the controller's current book and
 * asks the controller to refresh its new-question count; on failure it closes the progress dialog
 * and shows a network-error toast.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

class BookParseCallBack extends AjaxCallBack {

	final BookSearchController page;


	BookParseCallBack(BookSearchController page) {
		super();
		this.page = page;
	}

	@Override
	public void onSuccess(Object t) {
		handleBookInfo((String) t);
	}

	public void handleBookInfo(String t) {
		page.book = JSON.parseObject(t, Book.class);
		page.refreshTitleSum();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		ProgressDialogUtils.dismissDialog();
		ToastUtils.showToast(page.activity, "网络异常");

	}
}
