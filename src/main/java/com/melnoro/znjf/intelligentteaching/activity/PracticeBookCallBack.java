/*
 * Handles the book-list response for NewVideoPracticeActivity, pausing mVV in each outcome. An
 * empty body, an empty array or a single book goes to the download screen for a result with code
 * 20. Two or more books show the in-page chooser list, whose row clicks go to
 * BookItemClickListener with the same list. A failure calls the base handler, dismisses the
 * progress dialog and toasts a network error.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.adapter.BookChooseAdapter;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class PracticeBookCallBack extends AjaxCallBack<String> {
    PracticeBookCallBack(NewVideoPracticeActivity parent) {
        this.parent = parent;
    }

    public void handleBookList(String t) {
        // This goes to the base class's onSuccess; calling this.onSuccess here would loop back
        // into handleBookList.
        super.onSuccess(t);
        ProgressDialogUtils.dismissDialog();
        if (StringUtils.isEmpty(t) || "[]".equals(t))//没有获取到书本信息，直接跳转下载页面
        {
            this.parent.mVV.pauseVideo();

            Intent intent = new Intent();
            intent.setClass(this.parent, NewDownloadActivity.class);
            if (this.parent.video.getSubject() != null) this.parent.video.setSubjectId(this.parent.video.getSubject());
            intent.putExtra("video", this.parent.video);
            this.parent.startActivityForResult(intent, 20);
        } else {
            List bookList = JSON.parseArray(t, Book.class);

            if (bookList.size() > 1) {
                this.parent.mVV.pauseVideo();
                this.parent.ll_choose_book.setVisibility(View.VISIBLE);

                // The adapter and the listener share one list object, so a clicked row position
                // maps directly to its book.
                BookChooseAdapter adapter = new BookChooseAdapter(this.parent, bookList);
                this.parent.lv_choosebook.setAdapter(adapter);
                this.parent.lv_choosebook.setOnItemClickListener(new BookItemClickListener(this, bookList));
            } else {
                this.parent.mVV.pauseVideo();
                Intent intent = new Intent();
                intent.setClass(this.parent, NewDownloadActivity.class);
                if (this.parent.video.getSubject() != null) this.parent.video.setSubjectId(this.parent.video.getSubject());
                intent.putExtra("video", this.parent.video);
                this.parent.startActivityForResult(intent, 20);
            }
        }
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        ProgressDialogUtils.dismissDialog();

        ToastUtils.showToast(this.parent, "网络连接错误，请检查网络");
    }

    @Override
    public void onSuccess(String t) {
        handleBookList(t);
    }

    final NewVideoPracticeActivity parent;
}
