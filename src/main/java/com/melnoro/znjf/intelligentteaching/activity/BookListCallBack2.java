package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

/**
 * Routes after the book request: no books opens DownloadActivity, several open ChooseBookActivity,
 * and exactly one opens NewDownloadActivity.
 */
class BookListCallBack2 extends AjaxCallBack {
    final VideoClassActivity activity;

    BookListCallBack2(VideoClassActivity videoClassActivity) {
        this.activity = videoClassActivity;
    }

    public void onBookListLoaded(String results) {
        super.onSuccess(results);
        ProgressDialogUtils.dismissDialog();
        // An empty body and an empty JSON array both mean no book is linked to this video.
        if (StringUtils.isEmpty(results) || "[]".equals(results)) {
            this.activity.mVV.pause();
            Intent intent = new Intent();
            intent.setClass(this.activity, DownloadActivity.class);
            // subjectId is overwritten only when a subject is set; a null subject keeps the old
            // subjectId.
            if (this.activity.video.getSubject() != null) {
                this.activity.video.setSubjectId(this.activity.video.getSubject());
            }
            intent.putExtra("video", this.activity.video);
            this.activity.startActivityForResult(intent, 20);
            return;
        }
        List bookList = JSON.parseArray(results, Book.class);
        // Drop books that repeat the same book id and subject
        int i1 = 0;
        while (i1 < bookList.size()) {
            Book bean = (Book) bookList.get(i1);
            for (int j = i1 + 1; j < bookList.size(); j++) {
                Book bean2 = (Book) bookList.get(j);
                if (bean.getBookId() == bean2.getBookId() && bean.getSubjectId().equals(bean2.getSubjectId())) {
                    bookList.remove(j);
                    // Step back so the element that moved into slot j is compared too; ids [5,5,5]
                    // with one subject become [5].
                    j--;
                }
            }
            i1++;
        }
        // The count is taken after duplicates are dropped, so two rows for the same book and
        // subject go straight to download.
        if (bookList.size() > 1) {
            this.activity.mVV.pause();
            Intent intent = new Intent();
            intent.setClass(this.activity, ChooseBookActivity.class);
            intent.putExtra("bookList", (Serializable) bookList);
            intent.putExtra("video", this.activity.video);
            this.activity.startActivity(intent);
            return;
        }
        this.activity.mVV.pause();
        Intent intent = new Intent();
        intent.setClass(this.activity, NewDownloadActivity.class);
        if (this.activity.video.getSubject() != null) {
            this.activity.video.setSubjectId(this.activity.video.getSubject());
        }
        intent.putExtra("video", this.activity.video);
        this.activity.startActivityForResult(intent, 20);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        ProgressDialogUtils.dismissDialog();
        ToastUtils.showToast(this.activity, "网络连接错误，请检查网络");
    }

    @Override
    public void onSuccess(Object t) {
        // The library passes the body as Object, and this cast expects a String.
        onBookListLoaded((String) t);
    }
}
