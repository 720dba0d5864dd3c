/*
 * Handles a pick from the in-page book list. It copies the chosen book's id onto the activity's
 * video and stores the book in the local dao with the current time, updating it if present or
 * saving it if not. It then opens the download screen for a result with code 20 and hides the
 * chooser. The list is the one PracticeBookCallBack parsed and gave to the adapter, so click
 * positions match the shown rows.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melnoro.znjf.intelligentteaching.bean.Book;

import java.util.Date;
import java.util.List;

class BookItemClickListener implements AdapterView.OnItemClickListener {
    private final List bookList;
    BookItemClickListener(PracticeBookCallBack parent, List bookList) {
        this.parent = parent;

        this.bookList = bookList;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this.parent.parent, NewDownloadActivity.class);
        this.parent.parent.video.setBookId(((Book) this.bookList.get(position)).getBookId());
        if (this.parent.parent.video.getSubject() != null) {
            this.parent.parent.video.setSubjectId(this.parent.parent.video.getSubject());
        }

        Book book = (Book) this.bookList.get(position);
        book.setSubjectId(this.parent.parent.video.getSubject());
        // Both branches set createTime before writing, so the stored book carries the time of this
        // pick whether hasBook finds it or not.
        if (this.parent.parent.dao.hasBook(book)) {
            book.setCreateTime(new Date());
            this.parent.parent.dao.updateBook(book);
        } else {
            book.setCreateTime(new Date());
            this.parent.parent.dao.saveBook(book);
        }

        intent.putExtra("video", this.parent.parent.video);

        this.parent.parent.startActivityForResult(intent, 20);
        this.parent.parent.ll_choose_book.setVisibility(View.GONE);
    }

    final PracticeBookCallBack parent;
}
