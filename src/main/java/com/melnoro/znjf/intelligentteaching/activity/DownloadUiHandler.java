/*
 * Redraws DownloadActivity's chapter list for every message, whatever its what value: it leaves
 * delete mode, rechecks space, enables or disables the download-all button, and then hands
 * chapterMediaInfolist to the adapter.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Message;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;

class DownloadUiHandler extends Handler
{
	/**
	 * No Looper is passed, so the handler binds to the Looper of the thread that constructs it.
	 */
	DownloadUiHandler(DownloadActivity activity)
	{
		this.activity = activity;
	}
	
	final DownloadActivity activity;

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		activity.isdel = false;
		activity.closeDelBtn();

		activity.promptSpace();

		// For example, statuses [4, 1, 3] enable the button because of the 3, while an empty list,
		// or one holding only 4, 1 and 6, disables it.
		boolean isDown = false;

		// any chapter not in status 4, 1 or 6 can still be downloaded
		for (int i = 0; i < activity.chapterMediaInfolist.size(); i++)
		{

			ChapterInfo chapterInfo = activity.chapterMediaInfolist.get(i);
			if (chapterInfo.getIsDownLoading() != 4 && chapterInfo.getIsDownLoading() != 1
					&& chapterInfo.getIsDownLoading() != 6)
			{
				isDown = true;
			}
		}

		if (isDown == true)
		{

			activity.openAllDownBtn();

		}
		else
		{
			activity.closeAllDownBtn();

		}

		activity.downloaddingAdapter.setChapters(activity.chapterMediaInfolist);
	}

}
