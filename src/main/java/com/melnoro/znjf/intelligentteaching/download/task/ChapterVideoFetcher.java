/*
 * Synchronises one chapter's stored video records with the list a server returns for that chapter,
 * and runs as a Runnable. run reads the stored videos through the DAO and fetches the remote list
 * over HTTP. When the reply is empty or "TimeOut", it falls back to the stored rows. Otherwise it
 * reconciles the two lists: stored videos missing from the remote list are deleted, new ones are
 * saved with status 1, and existing ones are reset to 1 unless they are at 4. Every path ends by
 * setting DownloadService's static isDownloading flag. With no usable data, the chapter is marked
 * 7 and the service is notified.
 */
package com.melnoro.znjf.intelligentteaching.download.task;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.download.DownloadService;
import com.melnoro.znjf.intelligentteaching.support.HttpUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChapterVideoFetcher implements Runnable {

	private ChapterInfo chapterInfo;
	private Handler handler;
	private TeachingDao videoDao;
	private DownloadService downloadService;
	private int userMid;
	private String url;

	public ChapterVideoFetcher(ChapterInfo chapterInfo, int userMid, Handler handler, TeachingDao videoDao, DownloadService downloadService) {
		this.chapterInfo = chapterInfo;
		this.userMid = userMid;
		this.handler = handler;
		this.videoDao = videoDao;
		this.downloadService = downloadService;
		// The query carries the chapter's book, chapter and subject ids. It is built once here, so
		// later changes to chapterInfo don't reach the request.
		this.url = "http://server.example/service/snht/znjf/getChapterVideo?bookId=" + chapterInfo.getBookId() + "&chapterId="
				+ chapterInfo.getChapterId() + "&subjectId=" + chapterInfo.getSubjectId();
	}

	@Override
	public void run() {
		List<Video> oldvideos = videoDao.getVideos(chapterInfo.getSubjectId(), chapterInfo.getBookId(), chapterInfo.getChapterId());
		String videoInfo = HttpUtils.httpGet(url, "", "UTF-8", false);
		if (StringUtils.isEmpty(videoInfo) || videoInfo.equals("TimeOut")) {
			for (int i =0 ;i<oldvideos.size();i++) {
				Video video = oldvideos.get(i);
				// Rows already at status 4 or 1 are left as they are. A row at 1 still sets the
				// flag, as does each row switched to 1 below.
				if (video.getIsDownLoading() == 4 || video.getIsDownLoading() == 1) {
					if (video.getIsDownLoading() == 1) {
						markServiceDone();
					}
					continue;
				}
				video.setIsDownLoading(1);
				videoDao.updateVideo(video);
				markServiceDone();
			}
			// With no reply and nothing stored, the chapter gets the no-data handling instead.
			if(oldvideos.size() <= 0){
				handleNoData();
			}
			return;
		}
		List<Video> videos;
		try {
			videos = JSON.parseArray(videoInfo, Video.class);
		} catch (JSONException e) {
			// A reply that is not JSON, such as an error page, counts as no list.
			videos = null;
		}
		if (videos == null || videos.size() <= 0) {
			handleNoData();
			return;
		}
		for (int i =0 ; i<oldvideos.size();i++) {
			Video oldvideo = oldvideos.get(i);
			boolean isFind = false;
			for(int j = 0 ;j<videos.size();j++){
				Video video = videos.get(j);
				// A pair matches on equal videoId only when both sides have a non-null videoCode,
				// so a stored row without a code is never found and gets deleted.
				if(oldvideo != null && video != null && null != oldvideo.getVideoCode() && null != video.getVideoCode()){
					if(oldvideo.getVideoId()==video.getVideoId()){
						isFind = true;
					}
				}
				// The delete decision waits until the last remote entry has been compared.
				// Example: stored ids 3 and 5, remote ids 5 and 8; id 3 still has no match at j =
				// 1 and is deleted, while id 5 stays.
				if(j == videos.size() - 1 && isFind == false){
					videoDao.deleteVideo(oldvideo);
				}
			}
		}
		for (int i = 0; i < videos.size(); i++) {
			Video video = videos.get(i);
			Video saveVideo = videoDao.findVideo(video.getVideoId(), chapterInfo.getSubjectId(), chapterInfo.getBookId(), chapterInfo.getChapterId());
			if (saveVideo == null) {
				video.setSubjectId(chapterInfo.getSubjectId());
				video.setIsDownLoading(1);
				video.setMediapath(video.getVideoPath());
				videoDao.saveVideo(video);
			} else {
				// An existing row keeps status 4; any other status is reset to 1.
				if(saveVideo.getIsDownLoading() != 4){
					saveVideo.setIsDownLoading(1);
				}else{
					saveVideo.setIsDownLoading(4);
				}
				videoDao.updateVideo(saveVideo);
			}
			// The flag is set once, after the last remote entry has been stored.
			if(i == videos.size() -1){
				markServiceDone();
			}
		}
	}
	
	private void markServiceDone(){
		DownloadService.isDownloading = true;
	}
	
	private void handleNoData(){
		chapterInfo.setIsDownLoading(7);
		videoDao.updateChapter(chapterInfo);
		DownloadService.notifyUpdateActivity("MediaChapterInfoRunnable   没有获取到数据网络异常");
		markServiceDone();
	}

}
