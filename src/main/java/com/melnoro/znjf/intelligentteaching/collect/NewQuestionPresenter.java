/*
 * Loads the new-question data of one book for AddQuestionActivity2: first its chapter list through
 * NewQuestionChaptersCallBack, then one chapter's questions through GoodQuesCallback. chapters
 * must be filled before loadPages is called. currentIndex is shared with GoodQuesCallback, which
 * reads it when the response arrives to label and select the chapter.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import com.melnoro.znjf.intelligentteaching.activity.AddQuestionActivity2;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.support.Logger;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.support.UserManager;

import java.util.List;

import net.tsz.afinal.FinalHttp;

/**
 * 新增试题
 *
 */
public class NewQuestionPresenter {
    AddQuestionActivity2 activity;
    Book book;
    int currentIndex;
    /**
     * 全部章节
     */
    public List<ChapterInfo> chapters;
    private FinalHttp http;
    // 用户id
    int userId;

    public NewQuestionPresenter(AddQuestionActivity2 activity, Book book, FinalHttp http) {
        this.userId = UserManager.getInstance().getUserMid(activity);
        this.http = http;
        this.activity = activity;
        this.book = book;
    }

    /**
     * 请求章节列表
     */
    public void loadChapters() {
        // With no book, the dialog is closed and a toast is shown instead of sending a request.
        if (book == null) {
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showToast(activity, "此书没有新增试题");
        } else {
            String url = "http://api.example/service/snht/znjf/getNewTitleChapter/?bookId="
                    + book.getBookId() + "&subjectId=" + book.getSubjectId();
            http.get(url, new NewQuestionChaptersCallBack(this));
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * 加载某一章中的题目
     *
     * @param index 章节索引
     */
    public void loadPages(int index) {
        // The index is set before the request so that the callback sees the chosen chapter.
        currentIndex = index;
        // An index outside chapters, or a null chapters list, lands in the empty catch below, so
        // no request is sent and no message is shown.
        try {
            int chapterId = chapters.get(currentIndex).getChapterId();
            // The whole chapter is requested at once, from startNum 0 to the chapter's sum; for
            // example, a chapter with 25 questions asks for 0 to 25.
            String pageUrl = "http://api.example/service/snht/znjf/getNewTitlePage/?mid=" + userId+"&subjectId="
                    + book.getSubjectId()+"&bookId="+book.getBookId()+ "&chapterId=" + chapterId + "&startNum=0&endNum="
                    + chapters.get(currentIndex).getSums();
            Logger.logInfo("pageUrl----" + "->" + pageUrl);
            http.get(pageUrl,
                    new GoodQuesCallback(this, chapterId));
        } catch (Exception e) {
        }
    }
}
