/*
 * Handles the reply to the feedback submission request. On success it hides the form and the OK
 * button and shows the success view. On failure it shows a network-error toast. Both paths close
 * the progress dialog opened for the request.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

class FeedbackSubmitCallback extends AjaxCallBack {

	final FeedbackIdeaActivity activity;

	FeedbackSubmitCallback(FeedbackIdeaActivity activity) {
		this.activity = activity;
	}

	public void showSucceed(String obj) {
		activity.sl_send.setVisibility(View.GONE);
		activity.ll_succeed.setVisibility(View.VISIBLE);
		activity.tv_ok.setVisibility(View.GONE);
		ProgressDialogUtils.dismissDialog();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		ToastUtils.showToast(activity,
				"网络连接失败，请检查网络");
		ProgressDialogUtils.dismissDialog();
	}

	@Override
	public void onSuccess(Object t) {
		showSucceed((String) t);
	}
}
