/*
 * Applies the wifi自动下载 choice from the mobile-network prompt: the chapter is reloaded by id, given
 * status 8 and speed 0, and saved. Then the activity's chapter list is reloaded, message 1 is
 * posted and the dialog is closed.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.DialogInterface;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;

import java.util.ArrayList;

class WifiDownloadDialogListener implements android.content.DialogInterface.OnClickListener
{
	WifiDownloadDialogListener(ChapterDownloadHandler owner, ChapterInfo chapter)
	{
		this.owner = owner;
		this.chapter = chapter;
	}

	final ChapterDownloadHandler owner;

	private final ChapterInfo chapter;

	public void onClick(DialogInterface dialog, int which)
	{
		// Unlike the continue choice, refreshChapterStatus is not called, so the chapter's videos
		// keep their stored statuses.
		ChapterInfo chapterInfo = owner.activity.dao.getChapter(chapter.getId());

		// status 8: wait for wifi before downloading
		chapterInfo.setIsDownLoading(8);
		chapterInfo.setDownloadSpeed(0);

		owner.activity.dao.updateChapter(chapterInfo);

		owner.activity.chapterMediaInfolist = (ArrayList<ChapterInfo>) owner.activity.dao.getChapters(owner.activity.book
				.getBookId(), owner.activity.book.getSubjectId());
		owner.activity.mainHandler.sendEmptyMessage(1);

		dialog.dismiss();
	}
}
