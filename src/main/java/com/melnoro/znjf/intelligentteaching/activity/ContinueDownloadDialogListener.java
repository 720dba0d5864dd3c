/*
 * Applies the 继续下载 choice from the mobile-network prompt: it reloads the chapter by id, runs the
 * owner's refreshChapterStatus, then saves the chapter with status 1 and speed 0. After that it
 * reloads the activity's chapter list, posts message 1 and closes the dialog.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.DialogInterface;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;

import java.util.ArrayList;

class ContinueDownloadDialogListener implements android.content.DialogInterface.OnClickListener
{
	ContinueDownloadDialogListener(ChapterDownloadHandler owner, ChapterInfo chapter)
	{
		this.owner = owner;
		this.chapter = chapter;
	}
	
	final ChapterDownloadHandler owner;

	private final ChapterInfo chapter;

	public void onClick(DialogInterface dialog, int which)
	{
		ChapterInfo chapterInfo = owner.activity.dao.getChapter(chapter.getId());

		owner.refreshChapterStatus(chapterInfo);

		// Status 1 is written without any check, so a status 4 just stored by refreshChapterStatus
		// is replaced.
		chapterInfo.setIsDownLoading(1);
		chapterInfo.setDownloadSpeed(0);

		owner.activity.dao.updateChapter(chapterInfo);

		owner.activity.chapterMediaInfolist = (ArrayList<ChapterInfo>) owner.activity.dao.getChapters(owner.activity.book
				.getBookId(), owner.activity.book.getSubjectId());
		owner.activity.mainHandler.sendEmptyMessage(1);

		dialog.dismiss();
	}
}
