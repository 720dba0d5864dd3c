/*
 * Queues a chapter for download when a dialog button is pressed. It switches the row to the
 * waiting look, marks the chapter as downloading (1), saves or updates it in the database, makes
 * sure the book is recorded as downloading, refreshes the adapter's check-all state and starts the
 * download service before closing the dialog.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.DialogInterface;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.support.DownloadServiceStarter;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框按钮的点击监听，将章节加入下载
 */
class DownloadStartListener implements DialogInterface.OnClickListener {
    private final ChapterViewHolder holder;

    final ChapterDownloadAdapter adapter;
    
    DownloadStartListener(ChapterDownloadAdapter adapter, ChapterViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	//更新界面
        holder.checkBox.setBackgroundDrawable(adapter.activity.getResources().getDrawable(R.drawable.btn_pause));
        holder.statusText.setText("正在等待");
        holder.chapter.setIsDownLoading(1);
        List<ChapterInfo> list = adapter.db.findAllByWhere(ChapterInfo.class, "chapterId=" + holder.chapter.getChapterId());
        // The whole chapter is saved the first time it is queued; otherwise only the isDownLoading
        // column is updated.
        if (list.size() == 0) {
            adapter.db.save(holder.chapter);
        } else{
        	//向数据库更新信息
        	adapter.db.update(holder.chapter, "chapterId=" + holder.chapter.getChapterId(), "isDownLoading");
        }
        
        //更新数据库书的信息
        List<Book> books = adapter.db.findAllByWhere(Book.class,"bookId="+ holder.chapter.getBookId());
        // If the book has no row, the adapter's Book is saved; an existing row is changed only
        // while its state is 0, so a book already marked as downloading keeps its first time.
        if(books.size() == 0){
        	adapter.book.setDownloadState(1);
        	// The time is stored negated, so a clock reading of 1000 ms is saved as -1000.
        	adapter.book.setDownloadTime(-System.currentTimeMillis());
        	adapter.db.save(adapter.book);
        }else{
        	Book book = books.get(0);
        	if(book.getDownloadState() == 0){
        		book.setDownloadState(1);
            	book.setDownloadTime(-System.currentTimeMillis());
            	List<String> columns = new ArrayList<String>();
            	columns.add("downloadState");
            	columns.add("downloadTime");
            	adapter.db.update(book,"bookId=" + book.getBookId(), columns);
            	columns.clear();
        	}
        }

        //更新按钮状态
        adapter.refreshCheckAll(holder.chapter.getBookId());
        //启动下载服务
        DownloadServiceStarter.startDownloadService(adapter.activity.getApplicationContext(), true);
        dialog.dismiss();
    }
}
