/*
 * Handles the reply to a collect request sent by QuestionCollector.collectQuestion. When the
 * server answers "0", it prefetches the images referenced in the question title through
 * HtmlTextLoader. It then stamps the question with the current time, subject and mid, and saves it
 * in the local FinalDb. Other replies are ignored, and a network failure only shows a toast.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.support.HtmlTextLoader;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.Date;

import net.tsz.afinal.http.AjaxCallBack;

class CollectCallBack extends AjaxCallBack {
    final QuestionCollector owner;
    private final int paperId;
    private final GoodQues ques;
    private final String subjectId;
    private final int mid;

    CollectCallBack(QuestionCollector owner, int paperId, GoodQues ques, String subjectId,int mid) {
        this.owner = owner;
        this.paperId = paperId;
        this.ques = ques;
        this.subjectId = subjectId;
        this.mid = mid;
    }

    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }

    public void handleResponse(String s) {
        if ("0".equals(s)) {
            ToastUtils.showToast(owner.context, "收藏成功！");
            HtmlTextLoader hp = new HtmlTextLoader(false, paperId, 1, owner.context, 1);
            hp.prefetchImages(ques.getTitle());
            // Uses the owner's shared pattern, so every stored collect time has the same text
            // form.
            ques.setCollecttime(owner.dateFormat.format(new Date()));
            ques.setSubjectId(subjectId);
            ques.setMid(mid);
            owner.db.save(ques);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils.showToast(owner.context, "收藏失败！");
    }
}
