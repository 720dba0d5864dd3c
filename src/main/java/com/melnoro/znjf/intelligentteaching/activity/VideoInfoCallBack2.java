package com.melnoro.znjf.intelligentteaching.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads the video details, then builds the screen from them.
 */
class VideoInfoCallBack2 extends AjaxCallBack {
    final VideoClassActivity activity;

    VideoInfoCallBack2(VideoClassActivity videoClassActivity) {
        this.activity = videoClassActivity;
    }

    @Override
    public void onStart() {
    }

    public void onVideoInfoLoaded(String result) {
        super.onSuccess(result);
        if (StringUtils.isEmpty(result)) {
            // On an empty body the screen is not built.
            ToastUtils.showToast(this.activity, "亲，网络异常，请重新刷新！");
            return;
        }
        String videoObj;
        JSONObject jObj = JSON.parseObject(result);
        // The key "vidoe" must match the response exactly; if it is absent or empty, video1 keeps
        // its earlier value and the screen is still built.
        if (!StringUtils.isEmpty(jObj.getString("vidoe"))) {
            videoObj = jObj.getString("vidoe");
            if (!StringUtils.isEmpty(videoObj)) {
                this.activity.video1 = (Video) JSON.parseObject(videoObj, Video.class);
            }
        }
        // Views are built first, then data, then listeners; the dialog is closed only after all
        // three.
        this.activity.initView();
        this.activity.initdate();
        this.activity.initListener();
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        // The "no answer" text appears only when the network is on; with it off the views stay as
        // they are.
        if (this.activity.isNetworkOpen()) {
            this.activity.tv_answer_open_wifi.setVisibility(8);
            this.activity.tv_answer.setVisibility(8);
            this.activity.tv_answer_null.setVisibility(0);
        }
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onSuccess(Object t) {
        onVideoInfoLoaded((String) t);
    }
}
