/*
 * Handles a QR-code lookup response for NewVideoPracticeActivity. An empty body, a body that is
 * not a JSON object, or one carrying errMessage dismisses the progress dialog and shows a toast.
 * Otherwise the parsed video list replaces the activity's list and the adapter's contents, and mVV
 * gets the current videoPath. initdate then runs with the list put back into the intent. A network
 * failure only dismisses the dialog, with no message.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.io.Serializable;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class QrCodeCallBack extends AjaxCallBack<String> {
    QrCodeCallBack(NewVideoPracticeActivity parent) {
        this.parent = parent;
    }

    public void handleQrResponse(String t) {
        if (StringUtils.isEmpty(t)) {
            ProgressDialogUtils.dismissDialog();

            ToastUtils.showToast(this.parent, "获取二维码信息失败");
        } else if (!t.startsWith("{")) {
            ProgressDialogUtils.dismissDialog();

            ToastUtils.showToast(this.parent, "获取二维码信息失败");
        } else {
            JSONObject json = JSON.parseObject(t);
            String errMessage = json.getString("errMessage");
            if (!StringUtils.isEmpty(errMessage)) {
                Log.i("TAG", "errMessage---->" + errMessage);

                ProgressDialogUtils.dismissDialog();

                ToastUtils.showToast(this.parent, errMessage);
            } else {
                String videoListStr = json.getString("vidoeList");
                this.parent.videoList = JSON.parseArray(videoListStr, Video.class);
                this.parent.videoClassListAdapter.replaceVideos(this.parent.videoList);
                this.parent.mVV.setVideoPath(this.parent.videoPath);
                // initdate reads the list from the intent again.
                this.parent.getIntent().putExtra("videoList", (Serializable) this.parent.videoList);
                this.parent.initdate();
            }
        }
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onSuccess(String t) {
        handleQrResponse(t);
    }

    final NewVideoPracticeActivity parent;
}
