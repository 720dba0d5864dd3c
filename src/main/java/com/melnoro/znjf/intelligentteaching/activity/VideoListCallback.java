package com.melnoro.znjf.intelligentteaching.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

/**
 * Parses the video list reply. Every failure path dismisses the progress dialog and shows a toast.
 * The success path does not dismiss it here.
 */
class VideoListCallback extends AjaxCallBack<Object> {

	VideoListCallback(VideoPracticeActivity activity) {

		super();

		this.activity = activity;

	}

	final VideoPracticeActivity activity;

	public void handleResponse(String t) {

		super.onSuccess(t);

		Log.i("TAG", "t---->" + t);

		// Empty replies and replies that are not JSON objects both get the same failure toast.
		if (!(StringUtils.isEmpty(t))) {
			if (t.startsWith("{")) {

				JSONObject jsonObject = JSON.parseObject(t);

				String errmsg = jsonObject.getString("errMessage");

				// A non-empty errMessage wins over any list in the same reply.
				if (!StringUtils.isEmpty(errmsg)) {

					Log.i("TAG", "errMessage---->" + errmsg);

					ProgressDialogUtils.dismissDialog();

					ToastUtils.showToast(activity, errmsg);

				} else {

					// The key string is matched exactly as written here.
					String json = jsonObject.getString("vidoeList");

					activity.videoList = JSON.parseArray(json, Video.class);

					activity.videoClassListAdapter.setData(activity.videoList);

					activity.initdate();

				}
			} else {
				ProgressDialogUtils.dismissDialog();
				ToastUtils.showToast(activity, "获取二维码信息失败");
			}
		} else {
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showToast(activity, "获取二维码信息失败");

		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {

		super.onFailure(t, errorNo, strMsg);

	}

	@Override
	public void onStart() {

		super.onStart();

	}

	@Override
	public void onSuccess(Object t) {
		// Assumes the response is a String; any other type fails the cast.
		handleResponse((String) t);
	}
}
