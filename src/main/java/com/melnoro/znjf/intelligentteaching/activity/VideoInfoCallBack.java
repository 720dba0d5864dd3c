/*
 * Handles the video-info response for NewVideoClassActivity. A non-null body is parsed, any
 * non-empty vidoe field is stored in fetchedVideo, and the activity then runs initView and
 * initdate. An exception anywhere in that block, including from those two calls, shows a
 * data-error toast; a null body shows a network toast. On failure, the answer texts are hidden and
 * the empty-answer text shown only when the network is on.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.Logger;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class VideoInfoCallBack extends AjaxCallBack<String> {
    VideoInfoCallBack(NewVideoClassActivity parent) {
        this.parent = parent;
    }

    public void handleResponse(String t) {
        if (t != null) {
            Logger.logInfo("response--->" + t);
            try {
                JSONObject json = JSON.parseObject(t);
                String vidoeStr = json.getString("vidoe");
                // fetchedVideo is replaced only when the field is non-empty. Otherwise initView and
                // initdate still run with the earlier value.
                if (!StringUtils.isEmpty(vidoeStr)) {
                    this.parent.fetchedVideo = JSON.parseObject(vidoeStr, Video.class);
                }
                this.parent.initView();
                this.parent.initdate();
            } catch (Exception e) {
                e.printStackTrace();

                ToastUtils.showToast(this.parent, "数据解析异常");
            }

        } else {

            ToastUtils.showToast(this.parent, "亲，网络异常，请重新刷新！");
        }

        // This runs after both branches, including after a caught exception, so the dialog closes
        // whichever toast was shown.
        ProgressDialogUtils.dismissDialog();
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if (this.parent.isNetworkOpen()) {
            this.parent.tv_answer_open_wifi.setVisibility(View.GONE);
            this.parent.tv_answer.setVisibility(View.GONE);
            this.parent.tv_answer_null.setVisibility(View.VISIBLE);
        }
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onSuccess(String t) {
        handleResponse(t);
    }

    final NewVideoClassActivity parent;
}
