/*
 * Deletes the local file of each given video on its own thread, which keeps the file I/O off the
 * caller's thread. Videos whose file does not exist are skipped.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.FileUtils;

import java.io.File;
import java.util.List;

class LocalVideoCleaner extends Thread {
	
	final DownloadChapterManager owner;
	
	private final List videos;
	
	LocalVideoCleaner(DownloadChapterManager owner, List videos) {
		this.owner = owner;
		this.videos = videos;
	}

	@Override
	public void run() {
		// Every element of the raw list must be a Video, or this cast throws.
		for (final Video video : (List<Video>) videos) {
			if (FileUtils.exists(video.getLocalDataSavePath())) {
				new File(video.getLocalDataSavePath()).delete();
			}
		}
	}
}
