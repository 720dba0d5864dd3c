/*
 * Passes the parsed reply to MyCollectPresenter.syncCollects. On failure it stops the presenter's
 * loading and shows a network error toast.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.UpdateMyCollect;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

/**
 * Receives the ids of the questions this user collected in one subject (a JSON array of
 * {quesId, subjectId}) and hands them to the presenter's sync.
 */
class CollectIdsCallBack extends AjaxCallBack {

	final MyCollectPresenter presenter;

	CollectIdsCallBack(MyCollectPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(Object t) {
		String response = (String) t;
		List<UpdateMyCollect> list = new ArrayList<UpdateMyCollect>();
		// An empty reply, or one that does not start with "[", counts as no collects, and
		// syncCollects still runs with an empty list.
		if (!StringUtils.isEmpty(response) && response.startsWith("[")) {
			list = JSON.parseArray(response, UpdateMyCollect.class);
		}
		presenter.syncCollects(list);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		presenter.stopLoading();
		// The toast uses the application context, not the presenter's context itself.
		ToastUtils.showToast(presenter.context.getApplicationContext(), "网络连接错误");
	}
}
