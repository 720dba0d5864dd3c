/*
 * Handles the server reply to the un-collect request built by QuestionCollector.cancelCollectAt,
 * and only the reply "0" counts as success. On success the row is animated out through
 * removeItemView, whose listener drops it from the list and the database. The question's image
 * directory under external storage is also deleted recursively. A network failure shows a toast
 * and leaves everything in place.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.os.Environment;

import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.support.HtmlTextLoader;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class RemoveCollectCallBack extends AjaxCallBack {
    final QuestionCollector owner;
    private final GoodQues ques;

    RemoveCollectCallBack(QuestionCollector owner, GoodQues ques) {
        this.owner = owner;
        this.ques = ques;
    }

    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }

    public void handleResponse(String s) {
        File path = new File(Environment.getExternalStorageDirectory() + "/EduApp/znjf/imageItem/" + ques.getQuesId());
        if ("0".equals(s)) {
            owner.removeItemView(ques);
            ToastUtils.showToast(owner.context, "取消收藏成功！");
            HtmlTextLoader hp = new HtmlTextLoader(false, ques.getQuesId(), 1, owner.context, 0);
            hp.deleteRecursive(path);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils.showToast(owner.context, "取消收藏失败！");
    }
}
