/*
 * Handles the reply to a book-info request made for one chapter. A reply starting with { is parsed
 * into a Book, saved with download state 1, and the chapter's own download is started. A failed
 * request or any other reply marks the stored chapter 9, broadcasts the failure, and moves the
 * service on to its next download.
 */
package com.melnoro.znjf.intelligentteaching.download;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class BookInfoCallBack extends AjaxCallBack {

	final NewDownloadService service;
	private final ChapterInfo chapterInfo;

	BookInfoCallBack(NewDownloadService newDownloadService, ChapterInfo chapterinfo) {
		this.service = newDownloadService;
		this.chapterInfo = chapterinfo;
	}

	@Override
	public void onSuccess(Object obj) {
		parseBook((String) obj);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// The chapter is marked 9 and the failure broadcast only if its row is still stored;
		// startNextDownload runs either way so the queue keeps moving.
		if (service.db.findAllByWhere(ChapterInfo.class, "chapterId=" + chapterInfo.getChapterId()).size() != 0) {
			chapterInfo.setIsDownLoading(9);
			service.db.update(chapterInfo, "chapterId=" + chapterInfo.getChapterId(), "isDownLoading");
			service.sendVideoInfoFailBroadcast(service.getApplicationContext(), chapterInfo);
		}
		service.startNextDownload();
	}

	public void parseBook(String bookJson) {
		super.onSuccess(bookJson);
		// 通过判断接口返回的参数是不是以{开头，如果不是则代表请求失败，不需要执行后面的操作
		if (StringUtils.isEmpty(bookJson) || !bookJson.startsWith("{")) {
			if (service.db.findAllByWhere(ChapterInfo.class, "chapterId=" + chapterInfo.getChapterId()).size() != 0) {
				chapterInfo.setIsDownLoading(9);
				service.db.update(chapterInfo, "chapterId=" + chapterInfo.getChapterId(), "isDownLoading");
				service.sendVideoInfoFailBroadcast(service.getApplicationContext(), chapterInfo);
			}
			service.startNextDownload();
		} else {
			Book book = JSON.parseObject(bookJson, Book.class);
			book.setDownloadState(1);
			service.db.save(book);
			service.startChapterDownload(chapterInfo);
		}
	}
}
