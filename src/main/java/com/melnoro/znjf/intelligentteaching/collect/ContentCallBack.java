/*
 * Hands the response body to the controller's openVideoFromJson; on failure it closes the progress
 * dialog without showing any message.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;

import net.tsz.afinal.http.AjaxCallBack;

class ContentCallBack extends AjaxCallBack {

	final BookSearchController page;

	ContentCallBack(BookSearchController page) {
		super();
		this.page = page;
	}

	@Override
	public void onSuccess(Object t) {
		handleContent((String) t);
	}

	public void handleContent(String t) {
		
		page.openVideoFromJson(t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		ProgressDialogUtils.dismissDialog();
	}
}
