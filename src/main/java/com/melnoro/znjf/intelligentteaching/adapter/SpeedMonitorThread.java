/*
 * A single background thread, started by the first getInstance call, reads the current chapter's
 * latest copy from the DAO each second. It posts that copy and its speed to the current handler.
 * Each getInstance call replaces the static handler and chapter, while the DAO stays the one from
 * the first call.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.os.Handler;
import android.os.Message;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;

public class SpeedMonitorThread extends Thread {
	private static SpeedMonitorThread instance;
	private static Handler handler;
	private static ChapterInfo chapter;
	TeachingDao downloadManager;

	private SpeedMonitorThread(TeachingDao downloadManager) {
		super();
		this.downloadManager = downloadManager;
		this.start();
	}

	public static SpeedMonitorThread getInstance(Handler handler, ChapterInfo chapter, TeachingDao downloadManager) {
		SpeedMonitorThread.handler = handler;
		SpeedMonitorThread.chapter = chapter;
		if (instance == null) {
			instance = new SpeedMonitorThread(downloadManager);
		}
		return instance;
	}

	@Override
	public void run() {
		// The loop never ends; an interrupt is only printed, and polling continues.
		while (true) {
			try {
				if (handler != null) {
					Message message = handler.obtainMessage();
					if (chapter != null && downloadManager != null) {
						// The handler gets a freshly loaded copy; the static chapter stays the one
						// getInstance set last.
						ChapterInfo polled = downloadManager.getChapter(chapter.getId());
						message.arg1 = (int) polled.getDownloadSpeed();
						message.obj = polled;
						handler.sendMessage(message);
					}
				}
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
