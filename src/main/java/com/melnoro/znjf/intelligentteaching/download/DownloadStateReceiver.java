/*
 * Reacts to four broadcast actions by changing the shared NewDownloadService's stopReason, the
 * stored chapter and book states, and the running download. Any other action is only logged.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.support.Logger;

class DownloadStateReceiver extends BroadcastReceiver {

	final NewDownloadService service;

	DownloadStateReceiver(NewDownloadService newDownloadService) {
		this.service = newDownloadService;
	}

	/**
	 * 处理以下几种广播
	 * 
	 * 1.DOWNLOAD_STOP：暂停下载，状态值：1
	 * 
	 * 2.isNoWIFIState：非WIFI网络，停止下载，状态值：3
	 * 
	 * 3.isWIFIState：WIFI网络，恢复等待中的章节并继续下载
	 * 
	 * 4.DownLoadStopByDelete：删除时停止当前下载，状态值：2
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.logInfo("接受到的广播是---->" + action);
		if ("DOWNLOAD_STOP".equals(action)) {
			service.stopReason = 1;
			service.stopCurrentDownload();
		} else if ("isNoWIFIState".equals(action)) {
			service.stopReason = 3;
			// A fresh ChapterInfo only carries the value 8; the update writes its isDownLoading
			// column to every row at 1 or 6, and books at 2 go to 4, before the current transfer
			// is stopped.
			ChapterInfo chapterInfo = new ChapterInfo();
			chapterInfo.setIsDownLoading(8);
			service.db.update(chapterInfo, "isDownLoading=1 or isDownLoading=6", "isDownLoading");
			Book book = new Book();
			book.setDownloadState(4);
			service.db.update(book, "downloadState=2", "downloadState");
			service.sendWifiStateChangedBroadcast();
			service.stopCurrentDownload();
		} else if ("isWIFIState".equals(action)) {
			ChapterInfo chapterInfo = new ChapterInfo();
			chapterInfo.setIsDownLoading(1);
			// Rows at 8, 7, 5 or 9 return to 1; the next download starts only if isRunning is
			// false, so a repeated broadcast does not start a second chain.
			service.db.update(chapterInfo, "isDownLoading=8 or isDownLoading=7 or isDownLoading=5 or isDownLoading=9", "isDownLoading");
			service.sendWifiStateChangedBroadcast();
			Logger.logInfo("isdownload--->" + service.isRunning);
			if (!service.isRunning) {
				service.isRunning = true;
				service.startNextDownload();
			}
		} else if ("DownLoadStopByDelete".equals(action)) {
			// Nothing happens when no handler exists or it has already stopped.
			if (service.downloadHandler == null || service.downloadHandler.isStop()) {
				return;
			}
			Logger.logInfo("接受到了需要暂停的广播");
			service.stopReason = 2;
			service.downloadHandler.stop();
		}
	}
}
