/*
 * A Runnable that deletes the local file of each video it is given; videos whose local save path
 * is null or empty are skipped.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.Logger;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 删除视频文件的任务
 *
 */
class DeleteVideoFilesTask implements Runnable {

	final ChapterDownloadAdapter adapter;
	private List<Video> videos;

	/**
	 * @param list 要删除本地文件的视频集合
	 */
	public DeleteVideoFilesTask(ChapterDownloadAdapter adapter, List<Video> list) {
	    this.adapter = adapter;
		videos = list;
	}

	@Override
	public void run() {
		for (Video video : videos) {
			String localDataSavePath = video.getLocalDataSavePath();
			Logger.logInfo("localPath--->" + localDataSavePath);
			if (!StringUtils.isEmpty(localDataSavePath)) {
				File file = new File(localDataSavePath);
				// The result of delete is not checked, so a file that is already gone makes it
				// return false and the loop carries on.
				file.delete();
			}
		}

	}
}
