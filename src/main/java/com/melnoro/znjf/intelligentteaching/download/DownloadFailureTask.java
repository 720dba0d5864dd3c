/*
 * Runs on its own thread after a failed transfer and records the outcome in the database. A
 * message saying the file was already complete is only logged. Out-of-space style messages with
 * less than 1 MiB free mark the video 5, every downloading chapter 3, this video's chapter 10 and
 * its pending videos 3, then call DownloadService.pauseDownloads. Any other failure marks only the
 * video 5.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.util.Log;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;

import java.util.List;

class DownloadFailureTask implements Runnable {
	private final Video video;
	private final String error;
	final DownloadCallBack callBack;
	DownloadFailureTask(DownloadCallBack callBack,Video video, String error) {
		this.callBack = callBack;
		this.video = video;
		this.error = error;
	}

	@Override
	public void run() {
		try{
			ChapterInfo ci = callBack.worker.dataManager.findChapter(this.video.getBookId(),this.video.getChapterId(),this.video.getSubjectId());
			if (error != null && (error.contains("maybe you have download complete"))) {
				Log.d("pull", callBack.worker.tag + "Failure success");
			}else{
				// Every alternative requires hasEnoughSpace to be false, so a path or write error
				// while space remains takes the plain branch below.
				if (!callBack.worker.hasEnoughSpace() && error.contains("No such file or directory")||
					(!callBack.worker.hasEnoughSpace() && error.contains("no such file or directory"))||
					(!callBack.worker.hasEnoughSpace() && error.contains("No space left on device"))) {
					video.setIsDownLoading(5);
					callBack.worker.dataManager.updateVideo(video);
					List<ChapterInfo> list = callBack.worker.dataManager.getDownloadingChapters();
					for (int i = 0; i < list.size(); i++) {
						ChapterInfo chapterInfo = list.get(i);
						chapterInfo.setIsDownLoading(3);
						callBack.worker.dataManager.updateChapter(chapterInfo);
					}
					ci.setIsDownLoading(10);
					callBack.worker.dataManager.updateChapter(ci);
					List<Video> vlist = callBack.worker.dataManager.getPendingVideos(ci);
					for (int j = 0; j < vlist.size(); j++) {
						Video pendingVideo = vlist.get(j);
						pendingVideo.setIsDownLoading(3);
						callBack.worker.dataManager.updateVideo(pendingVideo);
					}

					DownloadService.pauseDownloads();

					Log.d("pull", callBack.worker.tag + "Failure" + "    内存空间不足       "
							+ error);
				} else {
					video.setIsDownLoading(5);
					callBack.worker.dataManager.updateVideo(video);
					Log.d("pull", callBack.worker.tag + "Failure" + error);
				}
			}
		}catch(Exception e){
			// Any exception in the steps above, for example from the chapter lookup, ends with the
			// same marking as an ordinary failure.
			video.setIsDownLoading(5);
			callBack.worker.dataManager.updateVideo(video);
			Log.d("pull", callBack.worker.tag + "Failure" + error);
		}
	}
}
