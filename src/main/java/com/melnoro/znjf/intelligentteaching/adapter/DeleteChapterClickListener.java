/*
 * Removes one downloaded chapter when its delete control is clicked. It resets the chapter's
 * progress fields and hides the row's progress views, stops the chapter if NewDownloadService
 * reports it as downloading, then deletes its ChapterInfo and Video rows from the database. When
 * the book has no chapter rows left, the book's download state and time are set back to 0. Last,
 * it broadcasts "DeleteSingle" with the chapter and deletes the video files.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Intent;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.download.NewDownloadService;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除已下载章节
 *
 */
class DeleteChapterClickListener implements View.OnClickListener {
    private ChapterViewHolder holder;
    final ChapterDownloadAdapter adapter;
    public DeleteChapterClickListener(ChapterDownloadAdapter adapter, ChapterViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        //由于保存的下载进度是与holder相关的，所以holder中需要单独重新设置下载进度
        holder.chapter.setIsDownLoading(0);
        holder.chapter.setVideoAllSize(0);
        holder.chapter.setVideoSize(0);
        holder.chapter.setDownloadmedianum(0);
        holder.chapter.setDownloadSpeed(0);
        holder.nameText.setText(adapter.getProgressText(holder.chapter));
        holder.icon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        int chapterId = holder.chapter.getChapterId();

        //删除掉该章节的下载信息
        if(NewDownloadService.downloadingChapterId == chapterId){//停止正在下载的章节的下载
            // downloadingChapterId is cleared before the broadcast, so a later equality check no longer
            // sees this chapter as active.
            NewDownloadService.downloadingChapterId =0;
            Intent intent = new Intent("DownLoadStopByDelete");
            adapter.activity.sendBroadcast(intent);
        }
        adapter.db.deleteByWhere(ChapterInfo.class, "chapterId="+ chapterId);//从下载章节信息数据库中删除该章节
        
        // The Video rows are read before the delete below, because their local paths are still
        // needed afterwards to remove the files.
        List<Video> videos = adapter.db.findAllByWhere(Video.class,"chapterId=" + chapterId);
        //删除该章节的视频信息
        adapter.db.deleteByWhere(Video.class, "chapterId="+ chapterId);
        
        //该书已没有章节的下载信息时，重置书的下载状态
        List<ChapterInfo> chapterInfos = adapter.db.findAllByWhere(ChapterInfo.class,"bookId=" + holder.chapter.getBookId());
        // Only downloadState and downloadTime are written to the book, so its other columns keep
        // their stored values.
        if(chapterInfos.size() == 0){
        	Book book = new Book();
        	book.setDownloadState(0);
        	book.setDownloadTime(0);
        	List<String> columns = new ArrayList<String>();
        	columns.add("downloadState");
        	columns.add("downloadTime");
        	adapter.db.update(book, "bookId=" + adapter.bookId, columns);
        	columns.clear();
        }
        //发出广播删除
        Intent intent = new Intent("DeleteSingle");
        intent.putExtra("chapterInfo", holder.chapter);
        adapter.activity.sendBroadcast(intent);
        //删除视频文件
        adapter.deleteVideoFiles(videos);
    }
}
