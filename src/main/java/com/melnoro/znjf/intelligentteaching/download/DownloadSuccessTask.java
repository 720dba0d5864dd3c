/*
 * Runs on its own thread after a transfer finishes. It advances the owning chapter's finished-file
 * count and marks the video 4 with its saved path, then always calls
 * DownloadService.notifyUpdateActivity.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.util.Log;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;

class DownloadSuccessTask implements Runnable {
	private final Video video;

	final DownloadCallBack callBack;

	DownloadSuccessTask(DownloadCallBack callBack,Video video) {
		this.callBack = callBack;
		this.video = video;
	}

	@Override
	public void run() {
		// 下载件 +1
		ChapterInfo ci = callBack.worker.dataManager.findChapter(this.video.getBookId(),this.video.getChapterId(),this.video.getSubjectId());
		// Counting happens only while the chapter is at status 6 and its count has not reached the
		// total, so a repeated success for a full chapter adds nothing.
		if (ci != null && ci.getDownloadmedianum() != ci.getDownloadmediasum() && ci.getIsDownLoading() == 6) {
            try {
                ci.setDownloadmedianum(ci.getDownloadmedianum() + 1);
                ci.setVideoSize(0l);
                Thread.sleep(20);
                callBack.worker.dataManager.updateChapter(ci);
                Thread.sleep(20);
                // Reads the worker's shared localPath when this runs, which is the path set by its
                // latest startDownload.
                video.setLocalDataSavePath(callBack.worker.localPath);
                video.setIsDownLoading(4);
                callBack.worker.dataManager.updateVideo(video);
                Log.d("pull","DownLoadWorker()  downloadmedianum=" + ci.getDownloadmedianum() + "  downloadmediasum=" + ci.getDownloadmediasum()
                        + " bookId=" + ci.getBookId() + " chapterId=" + ci.getChapterId() + " subjectId=" + ci.getSubjectId());
            }catch (InterruptedException e){
                e.printStackTrace();
            }
		}
		Log.d("pull", callBack.worker.tag + "success");
		DownloadService.notifyUpdateActivity("DownLoadWorker  下载成功");
	}

}
