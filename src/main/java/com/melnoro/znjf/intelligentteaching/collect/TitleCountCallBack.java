/*
 * Saves the new-question count returned by the server for the controller's current book into the
 * local store, and closes the progress dialog on both success and failure.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.support.Logger;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.Date;

import net.tsz.afinal.http.AjaxCallBack;

class TitleCountCallBack extends AjaxCallBack {

	final BookSearchController page;


	TitleCountCallBack(BookSearchController page) {
		super();
		this.page = page;
	}

	@Override
	public void onSuccess(Object t) {

		handleSuccess((String) t);
	}

	public void handleSuccess(String t) {

		TeachingDao teachingDao = new TeachingDaoImpl(page.activity);
		// An existing row is reloaded and given a new time and count; otherwise the controller's
		// book is inserted with them. Unlike BookInfoCallBack, the member id is not set here.
		if (teachingDao.hasBook(page.book)) {
			Book book = teachingDao.getBook(page.book.getBookId());
			book.setCreateTime(new Date());
			book.setNewTitleSum(t);
			teachingDao.updateBook(book);
		} else {
			page.book.setCreateTime(new Date());
			page.book.setNewTitleSum(t);
			teachingDao.saveBook(page.book);
		}
		ProgressDialogUtils.dismissDialog();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Logger.logInfo("error--->" + strMsg);
		// A failure message containing "500", such as "Internal Server Error 500", gets the "enter
		// a correct code" toast; any other message, or null, gets the generic count-failure toast.
		if (strMsg != null && strMsg.contains("500")) {
			ToastUtils.showToast(page.activity, "亲！请输入正确的编码！");
		} else {
			ToastUtils.showToast(page.activity, "获取试题数量失败");
		}
		ProgressDialogUtils.dismissDialog();
	}
}
