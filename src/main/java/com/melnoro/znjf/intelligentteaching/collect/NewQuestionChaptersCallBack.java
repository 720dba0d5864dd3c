/*
 * Parses the chapter list into the presenter's chapters field and opens the first chapter that has
 * questions. That chapter's name and count go to addQuestionListFragment1, and loadPages receives
 * its index. An empty reply, an empty list or a failed request shows a load-failure toast and
 * closes the dialog.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class NewQuestionChaptersCallBack extends AjaxCallBack {
   final NewQuestionPresenter owner;
   NewQuestionChaptersCallBack(NewQuestionPresenter owner) {
      this.owner = owner;
   }
    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }

    public void handleResponse(String t) {
        if (!StringUtils.isEmpty(t)){
            ProgressDialogUtils.dismissDialog();
            // The parsed list replaces the presenter's chapters before it is checked, so an empty
            // reply still clears the old ones.
            owner.chapters = JSON.parseArray(t, ChapterInfo.class);
            if (owner.chapters != null && owner.chapters.size() > 0) {
                // load the first chapter that has questions
                for (int i = 0; i < owner.chapters.size(); i++) {
                    ChapterInfo chapter = owner.chapters.get(i);
                    if (chapter.getSums() > 0) {
                        owner.activity.addQuestionListFragment1.showTitleAndCount(chapter.getChapterName(), chapter
                              .getSums());
                        owner.loadPages(i);
                        break;
                    }
                }
            }else{
               ToastUtils.showToast(owner.activity, "网络数据加载失败！");
            }
        }else{
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showToast(owner.activity, "网络数据加载失败！");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils.showToast(owner.activity, "网络数据加载失败！");
        ProgressDialogUtils.dismissDialog();
    }
}
