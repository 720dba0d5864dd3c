/*
 * Bridges one transfer's library callbacks to the rest of the download code. Progress is forwarded
 * to DownloadWorkerThread as a byte delta. Success and failure each start a new thread that runs
 * the matching task with this callback and its video, so the database updates in those tasks run
 * off the callback thread.
 */
package com.melnoro.znjf.intelligentteaching.download;

import com.melnoro.znjf.intelligentteaching.bean.Video;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class DownloadCallBack extends AjaxCallBack{
	
	final DownloadWorker worker;
	private final Video video;
	

	long lastLoaded = 0;
	long lastTotal = 0;
	DownloadCallBack(DownloadWorker worker,Video video) {
		super();
		this.worker = worker;
		this.video = video;
	}

	@Override
	public void onSuccess(Object t) {
		onDownloadComplete((File)t);
	}
	public void onDownloadComplete(File t) {
		super.onSuccess(t);

		Thread thread = new Thread(new DownloadSuccessTask(this,video));
		thread.start();
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		Thread thread = new Thread(new DownloadFailureTask(this,video,strMsg));
		thread.start();
	}
	
	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
		// 通知主页面
		DownloadWorkerThread.submit(worker.handler, current - lastLoaded ,worker.dataManager,video,
				current, count);
		// 保存当前下载信息的大小
		this.lastLoaded = current;
		this.lastTotal = count;
	}

}
