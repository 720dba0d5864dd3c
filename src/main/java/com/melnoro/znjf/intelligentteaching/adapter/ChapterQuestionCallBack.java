/*
 * Receives one page of questions for the chapter at position in the adapter reached through
 * listener. A string response with a "resultList" array replaces that chapter's children in
 * childMap, which is keyed by chapter name, and the list is refreshed. Every outcome closes the
 * progress dialog and makes the row clickable again. On a network failure the chapter's page
 * counter steps back one page.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加试题中的下一页试题联网后的回调
 *
 */
class ChapterQuestionCallBack extends AjaxCallBack {
	private final int position;
	private final ChapterQuestionHolder holder;
	final NextPageClickListener listener;
	
	ChapterQuestionCallBack(NextPageClickListener listener, int position, ChapterQuestionHolder holder) {
		this.listener = listener;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// Example: pageIndexes 3 becomes 2 and pageSizes becomes 20, at ten questions per page.
		ProgressDialogUtils.dismissDialog();
		ToastUtils.showToast(listener.adapter.context, "网络数据加载失败！");
		holder.itemLayout.setClickable(true);
		// The page that failed to load is not counted.
		listener.adapter.pageSizes[position] = --listener.adapter.pageIndexes[position] * 10;
	}

	@Override
	public void onSuccess(Object t) {
		// Assumes the response body is delivered as a String.
		handleResponse((String) t);
	}

	public void handleResponse(String json) {
		if (!StringUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				String resultStr = jsonObject.getString("resultList");
				List<GoodQues> result = JSON.parseArray(resultStr, GoodQues.class);

				if (result != null) {
					// The chapter must already have an entry, or get returns null. The old list is
					// cleared, and the new page then replaces it instead of being appended.
					listener.adapter.childMap.get(listener.adapter.chapters.get(position).getChapterName()).clear();
					listener.adapter.childMap.put(listener.adapter.chapters.get(position).getChapterName(), result);
					listener.adapter.notifyDataSetChanged();
					// 关闭进度条
					ProgressDialogUtils.dismissDialog();
					holder.itemLayout.setClickable(true);
				} else {
					ProgressDialogUtils.dismissDialog();
					ToastUtils.showToast(listener.adapter.context, "网络数据加载失败！");
					holder.itemLayout.setClickable(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ProgressDialogUtils.dismissDialog();
				ToastUtils.showToast(listener.adapter.context, "加载失败！");
				holder.itemLayout.setClickable(true);
			}
		} else {
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showToast(listener.adapter.context, "网络数据加载失败！");
			holder.itemLayout.setClickable(true);
		}
	}
	
}
