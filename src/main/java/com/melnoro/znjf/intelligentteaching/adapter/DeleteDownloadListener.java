/*
 * Confirm handler for deleting a book's downloads. It removes the book's chapter and video rows
 * and resets the book's download fields. It then clears each listed chapter's in-memory progress
 * and stops the running download if it belongs to one of them. Finally it broadcasts the deletion,
 * refreshes the list and deletes the video files.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.download.NewDownloadService;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 删除所有的课本内容<br>
 */
class DeleteDownloadListener implements DialogInterface.OnClickListener {
    final ChapterDownloadAdapter owner;
    private final List<ChapterInfo> chapterList;

    DeleteDownloadListener(ChapterDownloadAdapter owner, List<ChapterInfo> chapterList) {
        this.owner = owner;
        this.chapterList = chapterList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.db.deleteByWhere(ChapterInfo.class, "bookId=" + owner.bookId);
        Book book = new Book();
        book.setDownloadState(0);
        book.setDownloadTime(0);
        List<String> columns = new ArrayList<String>();
        columns.add("downloadState");
        columns.add("downloadTime");
        // Only the two named columns are written, so the blank Book's other fields do not
        // overwrite the stored row.
        owner.db.update(book, "bookId=" + owner.bookId, columns);
        columns.clear();
        // Videos are fetched before their rows are deleted so that deleteVideoFiles still receives
        // them at the end.
        List<Video> videolists = owner.db.findAllByWhere(Video.class, "bookId=" + owner.bookId);
        owner.db.deleteByWhere(Video.class, "bookId=" + owner.bookId);
        for (int i = 0; i < chapterList.size(); i++) {
            ChapterInfo mchapterinfo = chapterList.get(i);
            // chapterPositions maps a chapter id to its index in owner.chapters; an id missing
            // from the map unboxes null and throws NullPointerException.
            int index = owner.chapterPositions.get(mchapterinfo.getChapterId());
            ChapterInfo chapterInfo = owner.chapters.get(index);
            chapterInfo.setIsDownLoading(0);
            chapterInfo.setVideoAllSize(0);
            chapterInfo.setVideoSize(0);
            chapterInfo.setDownloadmedianum(0);
            chapterInfo.setDownloadSpeed(0);
            int chapterId = mchapterinfo.getChapterId();
            // When the deleted chapter's ID equals NewDownloadService.downloadingChapterId, that field is
            // reset and a stop broadcast is sent.
            if (NewDownloadService.downloadingChapterId == chapterId) {
                NewDownloadService.downloadingChapterId = 0;
                // 停止删除的那一个下载的章节
                Intent mintent = new Intent("DownLoadStopByDelete");
                owner.activity.sendBroadcast(mintent);
            }
        }
        // The book id comes from the first chapter, so chapterList must not be empty here.
        owner.refreshCheckAll(chapterList.get(0).getBookId());
        Intent mintent = new Intent("DeleteAll");
        mintent.putExtra("bookId", owner.bookId);
        owner.activity.sendBroadcast(mintent);
        owner.notifyDataSetChanged();
        dialog.dismiss();
        // File deletion runs last, after the dialog is dismissed and the list redrawn.
        owner.deleteVideoFiles(videolists);
    }
}
