/*
 * Receives the book-list response for NewVideoClassActivity and decides where the user goes next,
 * after dismissing the progress dialog. Each outcome pauses the player first. An empty body or an
 * empty JSON array goes straight to the download screen for a result with code 20. So does a list
 * that is left with one or zero books once duplicates are dropped. With more than one distinct
 * book it opens the book chooser, passing the list and the current video as extras. A failure
 * dismisses the dialog and shows a network-error toast.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.support.Logger;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class BookListCallBack extends AjaxCallBack<String> {
    BookListCallBack(NewVideoClassActivity parent) {
        this.parent = parent;
    }

    public void handleBookList(String t) {
        Logger.logInfo("response--++--->" + t);
        ProgressDialogUtils.dismissDialog();
        if (StringUtils.isEmpty(t) || "[]".equals(t))//没有获取到书本信息，直接跳转下载页面
        {
            this.parent.baiduPlayerView.pauseVideo();
            Intent intent = new Intent();
            intent.setClass(this.parent, NewDownloadActivity.class);
            if (this.parent.video.getSubject() != null)
                this.parent.video.setSubjectId(this.parent.video.getSubject());
            intent.putExtra("video", this.parent.video);
            this.parent.startActivityForResult(intent, 20);
        } else {
            List bookList = JSON.parseArray(t, Book.class);

            // Drops later entries that repeat an earlier book's id and subject id. j is stepped
            // back after a removal so the element that shifts into slot j is still checked. For
            // example, (1,A),(2,A),(1,A) leaves (1,A),(2,A).
            for (int i = 0; i < bookList.size(); i++) {
                Book book1 = (Book) bookList.get(i);
                for (int j = i + 1; j < bookList.size(); j++) {
                    Book book2 = (Book) bookList.get(j);
                    if ((book1.getBookId() == book2.getBookId()) && (book1.getSubjectId().equals(book2.getSubjectId()))) {
                        bookList.remove(j);
                        j--;
                    }
                }
            }

            if (bookList.size() > 1) {
                this.parent.baiduPlayerView.pauseVideo();
                Intent intent = new Intent();
                intent.setClass(this.parent, ChooseBookActivity.class);
                intent.putExtra("bookList", (Serializable) bookList);
                intent.putExtra("video", this.parent.video);
                // This branch uses startActivity, so no result with code 20 comes back from the
                // chooser.
                this.parent.startActivity(intent);
            } else {
                this.parent.baiduPlayerView.pauseVideo();

                Intent intent = new Intent();
                intent.setClass(this.parent, NewDownloadActivity.class);
                if (this.parent.video.getSubject() != null)
                    this.parent.video.setSubjectId(this.parent.video.getSubject());
                intent.putExtra("video", this.parent.video);
                this.parent.startActivityForResult(intent, 20);
            }
        }
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ProgressDialogUtils.dismissDialog();

        ToastUtils.showToast(this.parent, "网络连接错误，请检查网络");
    }

    @Override
    public void onSuccess(String t) {
        handleBookList(t);
    }

    final NewVideoClassActivity parent;
}
