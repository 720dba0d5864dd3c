/*
 * Tracks one video's transfer for NewDownloadService and keeps the stored chapter and book rows in
 * step with it. onStart marks the chapter 6 and the book 2, onLoading stores and broadcasts the
 * current value, and onDownloadComplete records the file size, counts the video toward its chapter
 * and asks the service for the next video; failures go to handleDownloadError.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.util.Log;

import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Callbacks for one video file. Each one first checks that the chapter row still exists. If it is
 * gone, the transfer stops with stopReason 2 and downloadingChapterId set to 0.
 */
class VideoDownloadCallBack extends AjaxCallBack {

	final NewDownloadService service;
	private final Video video;
	private final ChapterInfo chapterInfo;
	private final Book book;

	VideoDownloadCallBack(NewDownloadService newDownloadService, Video video, ChapterInfo chapterInfo, Book book) {
		this.service = newDownloadService;
		this.video = video;
		this.chapterInfo = chapterInfo;
		this.book = book;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		service.handleDownloadError(strMsg, chapterInfo, video, book);
	}

	@Override
	public void onSuccess(Object obj) {
		onDownloadComplete((File) obj);
	}

	@Override
	public void onLoading(long count, long current) {
		Log.i("TAG2", "current---》" + current);
		if (service.db.findAllByWhere(ChapterInfo.class, "chapterId=" + video.getChapterId()).size() == 0) {
			service.stopReason = 2;
			NewDownloadService.downloadingChapterId = 0;
			service.downloadHandler.stop();
		} else {
			chapterInfo.setVideoSize(current);
			service.sendLoadingBroadcast(current, chapterInfo);
		}
	}

	@Override
	public void onStart() {
		// Asks the base class for onLoading calls, passing 3000 as the rate.
		progress(true, 3000);
		// downloadingChapterId holds the chapterId in transfer. Every stop path here sets it back to 0.
		NewDownloadService.downloadingChapterId = video.getChapterId();
		if (service.db.findAllByWhere(ChapterInfo.class, "chapterId=" + video.getChapterId()).size() == 0) {
			service.stopReason = 2;
			NewDownloadService.downloadingChapterId = 0;
			service.downloadHandler.stop();
		} else {
			chapterInfo.setIsDownLoading(6);
			service.db.update(chapterInfo, "chapterId=" + chapterInfo.getChapterId(), "isDownLoading");
			book.setDownloadState(2);
			service.db.update(book, "bookId=" + book.getBookId(), "downloadState");
			service.sendStartBroadcast(chapterInfo);
		}
	}

	public void onDownloadComplete(File file) {
		if (service.db.findAllByWhere(ChapterInfo.class, "chapterId=" + video.getChapterId()).size() > 0) {
			List<String> columns = new ArrayList<String>();
			video.setIsDownLoading(4);
			// The size is read from the saved file itself, not from the progress reports.
			video.setSumVideoSize(file.length());
			columns.add("isDownLoading");
			columns.add("sumVideoSize");
			service.db.update(video, "videoId=" + video.getVideoId(), columns);
			columns.clear();
			// For example, videoAllSize 700 plus a 300-byte file gives 1000, and downloadmedianum
			// goes from 2 to 3; videoSize goes back to 0 for the next video's progress.
			long videoAllSize = chapterInfo.getVideoAllSize() + video.getSumVideoSize();
			Logger.logInfo("num--->" + chapterInfo.getDownloadmedianum());
			chapterInfo.setDownloadmedianum(chapterInfo.getDownloadmedianum() + 1);
			chapterInfo.setVideoAllSize(videoAllSize);
			chapterInfo.setVideoSize(0L);
			columns.add("downloadmedianum");
			columns.add("videoAllSize");
			columns.add("videoSize");
			// The chapter becomes 4 only when the count equals getSums exactly. The book becomes 3
			// when its stored chapters in state 4 (this one is still stored as 6), plus this one, equal getChapterSum.
			if (chapterInfo.getDownloadmedianum() == chapterInfo.getSums()) {
				chapterInfo.setIsDownLoading(4);
				columns.add("isDownLoading");
				// With chapterSum 5 and three other chapters stored at 4, the count is 3 plus 1,
				// so the book stays at 2 until one more chapter finishes.
				if (service.db.findAllByWhere(ChapterInfo.class, "isDownLoading=4 and bookId=" + book.getBookId()).size() + 1 == book.getChapterSum()) {
					book.setDownloadState(3);
					service.db.update(book, "bookId=" + book.getBookId(), "downloadState");
				}
			}
			service.db.update(chapterInfo, "chapterId=" + chapterInfo.getChapterId(), columns);
			columns.clear();
			service.sendSuccessBroadcast(chapterInfo, video);
			// downloadVideo continues with the chapter's next video, whether or not this one
			// finished it.
			service.downloadVideo(chapterInfo, book);
		} else {
			// The chapter row is gone, so nothing is stored: the id is cleared, the service moves
			// on, and a failure is broadcast with code 0 and an empty message.
			NewDownloadService.downloadingChapterId = 0;
			service.startNextDownload();
			service.sendFailureBroadcast(chapterInfo, 0, "");
		}
	}
}
