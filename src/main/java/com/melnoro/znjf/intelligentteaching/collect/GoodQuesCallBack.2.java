package com.melnoro.znjf.intelligentteaching.collect;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class GoodQuesCallBack extends AjaxCallBack {
    private final int chapterId;
   final NewQuestionPresenter owner;

    GoodQuesCallBack(NewQuestionPresenter owner, int chapterId) {
        this.owner = owner;
        this.chapterId = chapterId;
    }

    @Override
    public void onSuccess(Object o) {
        String s = (String) o;
        handleResponse(s);
    }

    public void handleResponse(String s) {
        if (!StringUtils.isEmpty(s)){
            try {
                JSONObject json = new JSONObject(s);
                String part = json.getString("resultList");
                List<GoodQues> goodQueses = JSON.parseArray(part, GoodQues.class);
                if (goodQueses != null) {
                    List<GoodQues> temp = new ArrayList<GoodQues>();
                    for (int i = 0; i < goodQueses.size(); i++) {
                        GoodQues gq = goodQueses.get(i);
                        gq.setBookId(owner.book.getBookId());
                        gq.setChapterId(chapterId);
                        temp.add(gq);
                    }
                    if (temp.size() > 0) {
                        owner.activity.addQuestionListFragment1.hideEmptyView();
                    } else {
                        owner.activity.addQuestionListFragment1.showEmptyView();
                    }
                    ChapterInfo chapter = owner.chapters.get(owner.currentIndex);
                    owner.activity.addQuestionListFragment1.setChapterTitle(chapter.getChapterName(),
                          chapter.getSums());
                    owner.activity.addQuestionListFragment1.setQuestions(temp, chapter);
                    if (owner.activity.addQuestionMenuListFragment1 != null) {
                        owner.activity.addQuestionMenuListFragment1.setSelectedChapter(owner.currentIndex);
                    }
                    if (ProgressDialogUtils.isDialogShowing(owner.activity)) {
                        owner.activity.addQuestionListFragment1.listView.setSelection(0);
                        ProgressDialogUtils.dismissDialog();
                    }
                }else{
                    owner.activity.addQuestionListFragment1.showEmptyView();
                    ProgressDialogUtils.dismissDialog();
                    ToastUtils.showToast(owner.activity, "网络数据加载失败！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            owner.activity.addQuestionListFragment1.showEmptyView();
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showToast(owner.activity, "网络数据加载失败！");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ProgressDialogUtils.dismissDialog();
        ToastUtils.showToast(owner.activity, "网络异常，请检查网络设置");
    }

}
