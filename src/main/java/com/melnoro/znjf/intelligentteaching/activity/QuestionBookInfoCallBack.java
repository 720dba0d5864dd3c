/*
 * Handles the book-info response for QuestionDetailsActivity. A JSON object body becomes
 * parent.book, is saved or refreshed through TeachingDao, and is sent with the question to
 * NewDownloadActivity. Any other body, and any network failure, only dismisses the progress dialog
 * and shows a toast.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.Date;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads book info for a question, records the book locally, then opens the download screen with
 * request code 10.
 */
class QuestionBookInfoCallBack extends AjaxCallBack<String> {
    /**
     * Keeps the activity whose book, goodQues and chapterId fields this callback reads and writes.
     */
    QuestionBookInfoCallBack(QuestionDetailsActivity parent) {
        this.parent = parent;
    }

    public void handleBookInfo(String t) {
        // Empty bodies and bodies that are not JSON objects get the same failure toast before any
        // parsing.
        if (StringUtils.isEmpty(t)) {
            ProgressDialogUtils.dismissDialog();

            ToastUtils.showToast(this.parent, "获取书本信息失败");
        } else if (!t.startsWith("{")) {
            ProgressDialogUtils.dismissDialog();

            ToastUtils.showToast(this.parent, "获取书本信息失败");
        } else {
            this.parent.book = JSON.parseObject(t, Book.class);

            // A new DAO is built on the activity for each response.
            TeachingDao dao = new TeachingDaoImpl(this.parent);
            // For a book already stored, only the stored copy's createTime is refreshed.
            // parent.book stays the freshly parsed object and is what gets sent on.
            if (dao.hasBook(this.parent.book)) {
                // Looked up by id, so the stored copy keeps all its other saved fields and only
                // createTime changes.
                Book oldBook = dao.getBook(this.parent.book.getBookId());
                oldBook.setCreateTime(new Date());
                dao.updateBook(oldBook);
            } else {
                // A new book gets the current time as createTime before its first save.
                this.parent.book.setCreateTime(new Date());
                dao.saveBook(this.parent.book);
            }

            Intent intent = new Intent();
            intent.setClass(this.parent, NewDownloadActivity.class);
            // The download screen gets the book, the question, its id and the chapter id as
            // separate extras.
            intent.putExtra("book", this.parent.book);
            intent.putExtra("quesId", this.parent.goodQues.getQuesId());
            intent.putExtra("goodQues", this.parent.goodQues);
            intent.putExtra("chapterId", this.parent.chapterId);
            // The result comes back to parent with request code 10.
            this.parent.startActivityForResult(intent, 10);

            // The dialog stays up until the next screen has been started.
            ProgressDialogUtils.dismissDialog();
        }
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ProgressDialogUtils.dismissDialog();

        ToastUtils.showToast(this.parent, "网络连接失败，请检查网络");
    }

    @Override
    public void onSuccess(String t) {
        // All success handling lives in handleBookInfo, which is public and can also be called
        // with a body directly.
        handleBookInfo(t);
    }

    final QuestionDetailsActivity parent;
}
