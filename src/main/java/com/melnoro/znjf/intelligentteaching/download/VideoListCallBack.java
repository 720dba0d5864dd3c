/*
 * Handles the reply listing a chapter's videos. The JSON array is stored as videos at state 1 and
 * the chapter download is started; a failed request or a bad or empty reply marks the chapter 9
 * and broadcasts the failure, and both failure paths move on to the next download.
 */
package com.melnoro.znjf.intelligentteaching.download;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

class VideoListCallBack extends AjaxCallBack {

	final NewDownloadService service;
	private final ChapterInfo chapterInfo;

	VideoListCallBack(NewDownloadService newDownloadService, ChapterInfo chapterinfo) {
		this.service = newDownloadService;
		this.chapterInfo = chapterinfo;
	}

	@Override
	public void onSuccess(Object obj) {
		parseVideos((String) obj);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// Only a chapter still stored is marked 9 and reported; startNextDownload runs either way.
		if (service.db.findAllByWhere(ChapterInfo.class, "chapterId=" + chapterInfo.getChapterId()).size() != 0) {
			chapterInfo.setIsDownLoading(9);
			service.db.update(chapterInfo, "chapterId=" + chapterInfo.getChapterId(), "isDownLoading");
			service.sendVideoInfoFailBroadcast(service.getApplicationContext(), chapterInfo);
		}
		service.startNextDownload();
	}

	public void parseVideos(String videoInfos) {
		// A chapter deleted while the list was loading is dropped without saving any video.
		if (service.db.findAllByWhere(ChapterInfo.class, "chapterId=" + chapterInfo.getChapterId()).size() == 0) {
			service.startNextDownload();
		} else {
			try {
				// Each video is saved with state 1 before the chapter starts. A parse failure, or an
				// empty list (asking again would bring the same), marks the chapter 9, and videos
				// already saved stay stored.
				List<Video> videos = JSON.parseArray(videoInfos, Video.class);
				if (videos.isEmpty()) throw new IllegalStateException("no videos");
				for (Video video : videos) {
					video.setIsDownLoading(1);
					service.db.save(video);
				}
				// startChapterDownload is inside the try, so an exception it throws also marks the
				// chapter 9.
				service.startChapterDownload(chapterInfo);
			} catch (Exception e) {
				chapterInfo.setIsDownLoading(9);
				service.db.update(chapterInfo, "chapterId=" + chapterInfo.getChapterId(), "isDownLoading");
				service.sendVideoInfoFailBroadcast(service.getApplicationContext(), chapterInfo);
				service.startNextDownload();
			}
		}
	}
}
