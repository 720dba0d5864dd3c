/*
 * Handles the server reply to an un-collect request sent by QuestionCollector.cancelCollect, and
 * only the exact reply "0" counts as success. On success the question's image directory under
 * external storage is deleted in both modes. Mode 1 deletes the local GoodQues row directly. Any
 * other mode animates the row out through removeItemView, and its listener deletes the row. A
 * network failure only shows a toast.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.os.Environment;

import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.support.HtmlTextLoader;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class CancelCollectCallBack extends AjaxCallBack {
    final QuestionCollector owner;
    private final GoodQues ques;
    private final int mode;
    private final int quesId;
    private final int mid;
    private final String subjectId;

    CancelCollectCallBack(QuestionCollector owner, GoodQues ques, int mode, int quesId, int mid, String subjectId) {
        this.owner = owner;
        this.ques = ques;
        this.mode = mode;
        this.quesId = quesId;
        this.mid = mid;
        this.subjectId = subjectId;
    }

    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }

    public void handleResponse(String s) {
        File path = new File(Environment.getExternalStorageDirectory() + "/EduApp/znjf/imageItem/" + ques.getQuesId());
        // Any other reply, including null, changes nothing and shows nothing, since "0".equals
        // never throws.
        if ("0".equals(s) && mode == 1) {
            ToastUtils.showToast(owner.context, "取消收藏成功！");
            // The row must match quesId, mid and subjectId together.
            owner.db.deleteByWhere(GoodQues.class, "quesId=" + quesId +" and mid="+mid +" and subjectId='"+subjectId+"'" );
            HtmlTextLoader hp = new HtmlTextLoader(false, quesId, 1, owner.context, 0);
            hp.deleteRecursive(path);
        } else if ("0".equals(s) && mode != 1) {
            owner.removeItemView(ques);
            ToastUtils.showToast(owner.context, "取消收藏成功！");
            HtmlTextLoader hp = new HtmlTextLoader(false, quesId, 1, owner.context, 0);
            hp.deleteRecursive(path);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils.showToast(owner.context, "取消收藏失败！");
    }
}
