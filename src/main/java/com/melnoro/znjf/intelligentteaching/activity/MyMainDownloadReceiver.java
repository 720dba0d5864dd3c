/*
 * Keeps MyMainActivity's offline-package views in step with download broadcasts. Each action reads
 * a book id, chapter or book from the extras before touching the views. The downloaded count comes
 * from dao.countDownloadedChapters and is compared with a chapter sum. If they are equal, both
 * prompts are hidden and tv_download_jar shows a done label. Otherwise the prompts are shown with
 * "立即下载" and a count/total label. DeleteAll skips the recount and always shows 0 downloaded.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;

/**
 * 1,下载成功刷新 2,删除课本单个刷新 3,删除课本全部删除 4,教材章节数变化刷新
 */
class MyMainDownloadReceiver extends BroadcastReceiver {
	/**
	 * Every branch updates the same three views, and only when the broadcast concerns
	 * engine.book. Broadcasts about other books are ignored.
	 */
	private final MyMainActivity activity;

	MyMainDownloadReceiver(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every handled action reads this bundle, so those broadcasts must carry extras. Unknown
		// actions never touch it.
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		if ("DOWNLOAD_SUCCESS".equals(action)) {
			/* 课本章节下载完成（已下载数==总数）时刷新 */
			ChapterInfo chapter = (ChapterInfo) bundle
					.getSerializable("chapterInfo");
			if ((activity.engine.book != null)
					&& (activity.engine.book.getBookId() == chapter
							.getBookId())) {
				// Nothing refreshes until this chapter's downloaded media count reaches its sums
				// value. At 3 of 4 the broadcast is ignored, and at 4 of 4 the book is recounted.
				if (chapter.getDownloadmedianum() == chapter.getSums()) {

					// The stored record is looked up by the chapter's book id. A null result is
					// treated as nothing downloaded.
					Book book = activity.dao.getBook(chapter
							.getBookId());
					if (book != null) {
						// The package counts as complete only when the downloaded-chapter count
						// equals the stored book's chapter sum. The label shows engine.book's sum.
						// At 5 of 12 it reads "立即下载" and "本书视频离线包（5/12）". At 12 of 12 the download
						// prompts are hidden.
						int schedule = activity.dao.countDownloadedChapters(book);
						if (schedule == book
								.getChapterSum()) {
							activity.tv_download_jar
									.setText("已下载本书视频离线包（"
											+ schedule
											+ "/"
											+ activity.engine.book
													.getChapterSum() + "）");
							activity.tv_down_jar.setVisibility(View.GONE);
							activity.tv_download_img.setVisibility(View.GONE);
						} else {
							activity.tv_download_img.setVisibility(View.VISIBLE);
							activity.tv_down_jar.setVisibility(View.VISIBLE);
							activity.tv_download_jar.setText("立即下载");
							activity.tv_down_jar.setText("本书视频离线包（"
									+ schedule
									+ "/"
									+ activity.engine.book
											.getChapterSum() + "）");
						}
					} else {
						// No stored book means the label shows 0 downloaded, for example
						// "本书视频离线包（0/12）" for a 12-chapter book.
						activity.tv_download_img.setVisibility(View.VISIBLE);
						activity.tv_down_jar.setVisibility(View.VISIBLE);
						activity.tv_download_jar.setText("立即下载");
						activity.tv_down_jar.setText("本书视频离线包（0/"
								+ activity.engine.book
										.getChapterSum() + "）");
					}
				}
			}
		} else if ("DeleteAll".equals(action)) {
			// getInt yields 0 when bookId is missing, which then matches only a shown book whose
			// id is 0.
			int bookId = bundle.getInt("bookId");
			/* 删除的是当前显示的书时刷新 */
			if ((activity.engine.book != null)
					&& (activity.engine.book.getBookId() == bookId)) {

				// 刷新页面 update 判断
				activity.tv_download_img.setVisibility(View.VISIBLE);
				// The whole book was deleted, so the views return to 0 downloaded without a DAO
				// recount.
				activity.tv_down_jar.setVisibility(View.VISIBLE);
				activity.tv_download_jar.setText("立即下载");
				activity.tv_down_jar.setText("本书视频离线包（0/"
						+ activity.engine.book.getChapterSum() + "）");
			}
		} else if ("DeleteSingle".equals(action)) {
			ChapterInfo chapter = (ChapterInfo) bundle
					.getSerializable("chapterInfo");
			// Unlike DOWNLOAD_SUCCESS, there is no per-chapter completeness gate here. Any single
			// deletion for the shown book triggers a recount.
			if ((activity.engine.book != null)
					&& (activity.engine.book.getBookId() == chapter
							.getBookId())) {
				Book book = activity.dao.getBook(chapter
						.getBookId());
				if (book != null) {
					int schedule = activity.dao.countDownloadedChapters(book);
					if (schedule == book.getChapterSum()) {
						activity.tv_download_jar.setText("已下载本书视频离线包（" + schedule
								+ "/" + activity.engine.book.getChapterSum() + "）");
						activity.tv_down_jar.setVisibility(View.GONE);
						activity.tv_download_img.setVisibility(View.GONE);
					} else {
						activity.tv_download_img.setVisibility(View.VISIBLE);
						activity.tv_down_jar.setVisibility(View.VISIBLE);
						activity.tv_download_jar.setText("立即下载");
						activity.tv_down_jar.setText("本书视频离线包（" + schedule + "/"
								+ activity.engine.book.getChapterSum() + "）");
					}
				} else {
					activity.tv_download_img.setVisibility(View.VISIBLE);
					activity.tv_down_jar.setVisibility(View.VISIBLE);
					activity.tv_download_jar.setText("立即下载");
					activity.tv_down_jar.setText("本书视频离线包（0/"
							+ activity.engine.book.getChapterSum() + "）");
				}
			}
		} else if ("ChapterSumChange".equals(action)) {
			// The new chapter sum is copied into engine.book before recounting, so later labels
			// built from engine.book show the new total.
			Book book = (Book) bundle.getSerializable("book");
			// 判断教材章节数是否变化
			if ((activity.engine.book != null)
					&& (activity.engine.book.getBookId() == book
							.getBookId())) {

				// 改变课本的总章节数。
				activity.engine.book.setChapterSum(book
						.getChapterSum());

				// The recount uses the broadcast's Book rather than a DAO lookup. The labels use
				// its sum, which equals engine.book's after the copy above. Suppose the sum grows
				// from 10 to 12 with 10 downloaded: the prompts reappear with "本书视频离线包（10/12）".
				int schedule = activity.dao.countDownloadedChapters(book);
				// 刷新页面 update 判断
				if (schedule == book.getChapterSum()) {
					activity.tv_download_jar.setText("已下载本书视频离线包（" + schedule
							+ "/" + book.getChapterSum() + "）");
					activity.tv_down_jar.setVisibility(View.GONE);
					activity.tv_download_img.setVisibility(View.GONE);
				} else {
					activity.tv_download_img.setVisibility(View.VISIBLE);
					activity.tv_down_jar.setVisibility(View.VISIBLE);
					activity.tv_download_jar.setText("立即下载");
					activity.tv_down_jar.setText("本书视频离线包（" + schedule + "/"
							+ book.getChapterSum() + "）");
				}
			}
		}
	}
}
