/*
 * Parses a question-page response whose resultList field holds GoodQues items, in one of two modes
 * fixed by the constructor. In loader mode it stores the list in the loader's chapterQuestions map
 * under the current chapter name, then calls loadChapterPage to continue the loader's sequence. In
 * presenter mode it stamps each question with the book and chapter ids and pushes them into the
 * activity's question list fragment. A non-null owner selects presenter mode, and each constructor
 * sets only one of loader or owner.
 */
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

/**
 * Handles a getNewTitlePage response, either for BookChapterLoader (first page of each chapter in
 * turn) or for NewQuestionPresenter (the questions of the chosen chapter).
 */
class GoodQuesCallback extends AjaxCallBack {
    final BookChapterLoader loader;
    /**
     * Set only in loader mode; it is passed back unchanged to loadChapterPage after each response
     * or failure.
     */
    private final List questions;
    /**
     * Set only in presenter mode and copied into every returned question; it is zero in loader
     * mode.
     */
    private final int chapterId;
    final NewQuestionPresenter owner;

    GoodQuesCallback(BookChapterLoader loader, List questions) {
        this.loader = loader;
        this.questions = questions;
        this.chapterId = 0;
        this.owner = null;
    }

    GoodQuesCallback(NewQuestionPresenter owner, int chapterId) {
        this.owner = owner;
        this.chapterId = chapterId;
        this.loader = null;
        this.questions = null;
    }

    @Override
    public void onSuccess(Object t) {
        // A non-null owner marks presenter mode, so the loader path below is never reached for it.
        if (owner != null) {
            handleResponse((String) t);
            return;
        }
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
                    ToastUtils.showToast(loader.context, "网络数据加载失败！");
                    return;
                } else {
                    // The list is keyed by the name of the chapter at loader.chapterIndex, so that
                    // index must still point at this request's chapter when the response arrives.
                    // ChapterExpandListener later looks the list up by the same name.
                    loader.chapterQuestions.put(loader.chapters.get(loader.chapterIndex).getChapterName(), resultList);
                }
            } catch (JSONException e) {
                // A JSON error is only logged; control still falls through to loadChapterPage, so
                // the sequence continues with nothing stored for this chapter.
                e.printStackTrace();
            }
            // Continues the loader's sequence; a null resultList returns early above and stops it
            // instead.
            loader.loadChapterPage(questions, 1);
        } else {
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showToast(loader.context, "网络数据加载失败！");
        }
    }

    public void handleResponse(String s) {
        if (!StringUtils.isEmpty(s)){
            try {
                JSONObject json = new JSONObject(s);
                String part = json.getString("resultList");
                List<GoodQues> goodQueses = JSON.parseArray(part, GoodQues.class);
                if (goodQueses != null) {
                    // Each question gets the current book id and the chapter id captured at
                    // request time. For example, chapterId 12 from the constructor is set on every
                    // item, whatever the item carried before.
                    List<GoodQues> temp = new ArrayList<GoodQues>();
                    for (int i = 0; i < goodQueses.size(); i++) {
                        GoodQues gq = goodQueses.get(i);
                        gq.setBookId(owner.book.getBookId());
                        gq.setChapterId(chapterId);
                        temp.add(gq);
                    }
                    // An empty list shows the no-section view, but the title, count and list are
                    // still updated below.
                    if (temp.size() > 0) {
                        owner.activity.addQuestionListFragment1.hideNoSection();
                    } else {
                        owner.activity.addQuestionListFragment1.showNoSection();
                    }
                    // Reads owner.currentIndex when the response arrives, not when the request was
                    // made, to pick the chapter shown in the title and selected in the menu.
                    ChapterInfo chapter = owner.chapters.get(owner.currentIndex);
                    owner.activity.addQuestionListFragment1.showTitleAndCount(chapter.getChapterName(),
                          chapter.getSums());
                    owner.activity.addQuestionListFragment1.updateQuestions(temp, chapter);
                    if (owner.activity.addQuestionMenuListFragment1 != null) {
                        owner.activity.addQuestionMenuListFragment1.setSelectedIndex(owner.currentIndex);
                    }
                    // The list is scrolled back to the top and the dialog closed only while the
                    // progress dialog is still showing.
                    if (ProgressDialogUtils.isDialogShowing(owner.activity)) {
                        owner.activity.addQuestionListFragment1.listView.setSelection(0);
                        ProgressDialogUtils.dismissDialog();
                    }
                }else{
                    owner.activity.addQuestionListFragment1.showNoSection();
                    ProgressDialogUtils.dismissDialog();
                    ToastUtils.showToast(owner.activity, "网络数据加载失败！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                owner.activity.addQuestionListFragment1.showNoSection();
                ProgressDialogUtils.dismissDialog();
                ToastUtils.showToast(owner.activity, "网络数据加载失败！");
            }
        }else{
            owner.activity.addQuestionListFragment1.showNoSection();
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showToast(owner.activity, "网络数据加载失败！");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if (owner != null) {
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showToast(owner.activity, "网络异常，请检查网络设置");
            return;
        }
        // A failed page in loader mode is neither retried nor recorded; the sequence simply moves
        // on.
        loader.loadChapterPage(questions, 1);
    }
}

