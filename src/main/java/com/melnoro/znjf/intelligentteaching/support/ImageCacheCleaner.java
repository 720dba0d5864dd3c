/*
 * Started as a thread, it runs one recursive delete of that directory off the caller's thread. A
 * missing directory leaves nothing to delete.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.os.Environment;

import java.io.File;

/**
 * Deletes the answer-detail image cache that ImageHtmlLoader writes under JYT/imageItem. The
 * question images of collections (EduApp/znjf/imageItem) are kept.
 */
public class ImageCacheCleaner extends Thread {

	@Override
	public void run() {
		FileUtils.delete(new File(Environment.getExternalStorageDirectory() + "/JYT/imageItem"));
	}
}
