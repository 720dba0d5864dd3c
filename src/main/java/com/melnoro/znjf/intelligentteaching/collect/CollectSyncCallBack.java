/*
 * Receives the server's reply to a collection sync and stores any questions not yet saved locally
 * for the member. It then marks the subject synced and redisplays it from the database.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import com.alibaba.fastjson.JSONArray;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.support.Logger;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class CollectSyncCallBack extends AjaxCallBack {
	
	final MyCollectPresenter presenter;
		
	CollectSyncCallBack(MyCollectPresenter presenter) {
		this.presenter = presenter;
	}
	
	public void handleResponse(String t) {
		// Only a body starting with "[" is parsed as a JSON array; any other body skips storing
		// but still marks the subject synced.
		if (!StringUtils.isEmpty(t) && t.startsWith("[")) {
			List<GoodQues> dbList = JSONArray.parseArray(t, GoodQues.class);
			List<GoodQues> savedList = new ArrayList<GoodQues>(
					presenter.db.findAllByWhere(GoodQues.class, "mid="
							+ presenter.memberId));
			for (GoodQues goodQues : dbList) {
				// 设置所属用户ID
				goodQues.setMid(presenter.memberId);
				if (!containsQues(savedList, goodQues)) {
					presenter.db.save(goodQues);
					// Adding each saved item to savedList also skips duplicates within the same
					// response.
					savedList.add(goodQues);
				}
			}
		}
		// 该科目不再从服务器同步
		presenter.subjectCodes.remove(presenter.subject);
		// Removing the subject first matters: setSubject starts a server load whenever the subject
		// is still in subjectCodes, so keeping it would start another request.
		presenter.setSubject(presenter.subject);
		presenter.stopLoading();
	}

	private static boolean containsQues(List<GoodQues> list, GoodQues ques) {
		for (GoodQues item : list) {
			// Two questions match when both their quesId and their subjectId have equal string
			// forms.
			if (StringUtils.equals(String.valueOf(item.getQuesId()),
					String.valueOf(ques.getQuesId()))
					&& StringUtils.equals(String.valueOf(item.getSubjectId()),
							String.valueOf(ques.getSubjectId()))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		presenter.stopLoading();
		Logger.logInfo("strMsg--->" + strMsg);
		ToastUtils.showToast(presenter.context.getApplicationContext(),
				"网络连接错误");
	}

	@Override
	public void onSuccess(Object t) {
		handleResponse((String) t);
	}
}
