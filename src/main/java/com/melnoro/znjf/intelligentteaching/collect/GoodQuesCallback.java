package com.melnoro.znjf.intelligentteaching.collect;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class GoodQuesCallback extends AjaxCallBack {
    final BookChapterLoader owner;
    private final List questions;

    GoodQuesCallback(BookChapterLoader owner, List questions) {
        this.owner = owner;
        this.questions = questions;
    }

    @Override
    public void onSuccess(Object t) {
        handleGoodQuesResponse((String) t);
    }

    /**
     * 处理好题
     *
     * @param goodQuestions 好题数据
     */
    public void handleGoodQuesResponse(String goodQuestions) {
        if (!StringUtils.isEmpty(goodQuestions)) {
            try {
                List resultList = JSON.parseArray(new JSONObject(goodQuestions).getString("resultList"), GoodQues.class);
                if (resultList == null) {
                    ProgressDialogUtils.dismissDialog();
                    ToastUtils.showToast(owner.context, "网络数据加载失败！");
                    return;
                } else {
                    owner.chapterQuestions.put(owner.chapters.get(owner.chapterIndex).getChapterName(), resultList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            owner.loadChapterPage(questions, 1);
        } else {
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showToast(owner.context, "网络数据加载失败！");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        owner.loadChapterPage(questions, 1);
    }
}
