/*
 * Handles the chapter-list response. The JSON array is parsed into ChapterInfo objects, passed
 * through plantChapterMediaInfoMap and dbSaveChapterMediaInfo, and the download progress is then
 * shown. The progress dialog is dismissed either way, and a failure shows a network error toast.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Stores the server chapter list of DownloadActivity's book and shows it.
 */
class ChapterInfoListCallBack extends AjaxCallBack {

	private final DownloadActivity activity;

	ChapterInfoListCallBack(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		activity.dbSaveChapterMediaInfo(activity.plantChapterMediaInfoMap(JSON.parseArray((String) t, ChapterInfo.class)));
		activity.showDownProgress();
		ProgressDialogUtils.dismissDialog();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		ProgressDialogUtils.dismissDialog();
		ToastUtils.showToast(activity, "网络连接失败");
	}
}
