package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.adapter.BookChooseAdapter;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

/**
 * No books or one book opens DownloadActivity; several books show an inline chooser in this
 * activity.
 */
class PracticeBookCallBack2 extends AjaxCallBack {
    final VideoPracticeActivity activity;

    PracticeBookCallBack2(VideoPracticeActivity videoPracticeActivity) {
        this.activity = videoPracticeActivity;
    }

    public void onPracticeBooksLoaded(String results) {
        super.onSuccess(results);
        ProgressDialogUtils.dismissDialog();
        // An empty body and an empty JSON array both mean no book is linked.
        if (StringUtils.isEmpty(results) || "[]".equals(results)) {
            this.activity.mVV.pause();
            Intent intent = new Intent();
            intent.setClass(this.activity, DownloadActivity.class);
            // subjectId is overwritten only when a subject is set; a null subject keeps the old
            // value.
            if (this.activity.video.getSubject() != null) {
                this.activity.video.setSubjectId(this.activity.video.getSubject());
            }
            intent.putExtra("video", this.activity.video);
            this.activity.startActivityForResult(intent, 20);
            return;
        }
        // No duplicate removal here, so a repeated book appears as separate chooser rows.
        List bookList = JSON.parseArray(results, Book.class);
        if (bookList.size() > 1) {
            this.activity.mVV.pause();
            // The chooser is shown in place and the video stays paused until a row is picked.
            this.activity.ll_choose_book.setVisibility(0);
            this.activity.lv_choosebook.setAdapter(new BookChooseAdapter(this.activity, bookList));
            this.activity.lv_choosebook.setOnItemClickListener(new BookItemClickListener2(this, bookList));
            return;
        }
        // A single book takes the same route as no books.
        this.activity.mVV.pause();
        Intent intent = new Intent();
        intent.setClass(this.activity, DownloadActivity.class);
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
        onPracticeBooksLoaded((String) t);
    }
}
