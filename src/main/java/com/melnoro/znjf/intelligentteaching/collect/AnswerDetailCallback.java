/*
 * Receives the answer-detail reply for an AnswerDetailLoader and hides its loading and error
 * layouts. On success it renders the parsed answer and stores the raw JSON on the loader's
 * question row, so later loads can read it from the database.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.AnswerDetailVO;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

class AnswerDetailCallback extends AjaxCallBack {
	
	final AnswerDetailLoader loader;

	AnswerDetailCallback(AnswerDetailLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onSuccess(Object t) {
		handleResponse((String) t);
	}

	public void handleResponse(String response) {
		loader.networkErrorLayout.setVisibility(View.GONE);
		loader.loadingLayout.setVisibility(View.GONE);
		// Only a body starting with "{" is parsed as an answer object; a null body or any other
		// text shows the no-answer message instead.
		if (response != null && response.startsWith("{")) {
			loader.answerDetail = JSON.parseObject(response, AnswerDetailVO.class);
			loader.renderAnswer();
			loader.goodQues.setAnswerDetail(response);
			// Saving the raw reply here lets the next loadAnswer take the loadFromDatabase path.
			loader.db.update(loader.goodQues);
		} else {
			loader.answerView.setText("此题暂无答案");
		}
		ProgressDialogUtils.dismissDialog();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		ToastUtils.showToast(loader.context, "获取答案失败，请检查网络连接");
		// When a network exists, the loading layout stays visible; when there is none, the error
		// layout replaces it.
		if (loader.isNetworkAvailable()) {
			loader.loadingLayout.setVisibility(View.VISIBLE);
			loader.networkErrorLayout.setVisibility(View.GONE);
		}else {
			loader.loadingLayout.setVisibility(View.GONE);
			loader.networkErrorLayout.setVisibility(View.VISIBLE);
		}
		ProgressDialogUtils.dismissDialog();
	}
}
