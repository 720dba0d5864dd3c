package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melnoro.znjf.intelligentteaching.bean.Book;

import java.util.Date;
import java.util.List;

/**
 * Handles a chooser row: puts the book id on the video, stores the book locally, then opens
 * NewDownloadActivity.
 */
class BookItemClickListener2 implements AdapterView.OnItemClickListener {
    final PracticeBookCallBack2 outer;
    private final List books;

    BookItemClickListener2(PracticeBookCallBack2 practiceBookCallBack2, List list) {
        this.outer = practiceBookCallBack2;
        this.books = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this.outer.activity, NewDownloadActivity.class);
        this.outer.activity.video.setBookId(((Book) this.books.get(position)).getBookId());
        if (this.outer.activity.video.getSubject() != null) {
            this.outer.activity.video.setSubjectId(this.outer.activity.video.getSubject());
        }
        Book bean = (Book) this.books.get(position);
        // The subject is set before the existence check and the save, so a newly added record
        // carries it.
        bean.setSubjectId(this.outer.activity.video.getSubject());
        // Refresh the stored book's time if it is already saved, else save it
        if (this.outer.activity.dao.isBookExist(bean)) {
            // An existing record is reloaded and only its createTime changes; other fields from
            // the list row are not written.
            bean = this.outer.activity.dao.getBookById(bean.getBookId());
            bean.setCreateTime(new Date());
            this.outer.activity.dao.updateBook(bean);
        } else {
            bean.setCreateTime(new Date());
            this.outer.activity.dao.addBook(bean);
        }
        intent.putExtra("video", this.outer.activity.video);
        this.outer.activity.startActivityForResult(intent, 20);
        // The chooser is hidden only after the download screen is launched.
        this.outer.activity.ll_choose_book.setVisibility(8);
    }
}
