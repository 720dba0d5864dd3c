/*
 * Reacts to two broadcast actions for DownloadActivity by reloading the book's chapters from dao.
 * On question_error it also shows a toast saying SD card space is short, makes the no_space view
 * visible and hands the list straight to downloaddingAdapter. On question_progress it posts
 * message 1 to mainHandler instead. Any other action is ignored.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.ArrayList;

class DownloadReceiver extends BroadcastReceiver
{

	DownloadReceiver(DownloadActivity activity)
	{
		super();
		this.activity = activity;
	}

	final DownloadActivity activity;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		if (action.equals("question_error"))
		{

			ToastUtils.showToast(activity, "亲，SD卡内存空间不足");

			activity.no_space.setVisibility(View.VISIBLE);

			activity.chapterMediaInfolist = (ArrayList<ChapterInfo>) activity.dao.getChapters(activity.book
					.getBookId(), activity.book.getSubjectId());

			activity.downloaddingAdapter.setChapters(activity.chapterMediaInfolist);

		}
		else if (action.equals("question_progress"))
		{
			activity.chapterMediaInfolist = (ArrayList<ChapterInfo>) activity.dao.getChapters(activity.book
					.getBookId(), activity.book.getSubjectId());

			activity.mainHandler.sendEmptyMessage(1);

		}

	}
}
