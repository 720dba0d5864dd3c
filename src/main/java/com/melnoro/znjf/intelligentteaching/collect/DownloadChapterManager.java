/*
 * Drives the chapter download list for one book: loadChapters fetches the server's chapter list,
 * ChapterListCallBack passes it to syncLocalChapters, and the merged list feeds a new
 * ChapterDownloadAdapter kept in chapterAdapter. Syncing reconciles FinalDb with the server: local
 * chapters the server no longer lists are deleted along with their Video rows and files, and the
 * book row's chapter count and download state are corrected and broadcast. The shared checkBox is
 * unchecked and clickable while any chapter has a state other than 1, 4 or 6. Download events,
 * edit mode and bulk actions are forwarded to chapterAdapter and ignored until it exists.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;

import com.melnoro.znjf.intelligentteaching.adapter.ChapterDownloadAdapter;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

public class DownloadChapterManager {

	Activity activity;
	ListView listView;
	CheckBox checkBox;

	private FinalDb db;
	private FinalHttp http;
	ChapterDownloadAdapter chapterAdapter;
	/**
	 * Set when any local chapter is dropped; nothing here resets it, so it stays true for later
	 * syncs on the same manager.
	 */
	private boolean chapterRemoved = false;

	public DownloadChapterManager(Activity activity, ListView listView,
			CheckBox checkBox) {
		this.activity = activity;
		this.listView = listView;
		this.checkBox = checkBox;
		http = new FinalHttp();
		db = DbManager.getDb(activity);
	}

	/**
	 * Builds a map keyed by chapterId in server order. A local chapter whose id the server still
	 * lists replaces the server object in place, because put on an existing key keeps its
	 * LinkedHashMap position, so local download fields survive in server order. Example: server
	 * [5, 7] and local [7, 9] delete chapter 9 and give [5 from the server, 7 from local]. If the
	 * server repeats an id, the later entry wins.
	 */
	List<ChapterInfo> syncLocalChapters(List<ChapterInfo> chapters,
			int bookId) {
		List<ChapterInfo> localChapters = db.findAllByWhere(ChapterInfo.class,
				"bookId=" + bookId);

		Map<Integer, ChapterInfo> syncedChapters = new LinkedHashMap<Integer, ChapterInfo>();
		for (ChapterInfo chapter : chapters) {
			syncedChapters.put(chapter.getChapterId(), chapter);
		}
		for (ChapterInfo localChapter : localChapters) {
			int localChapterId = localChapter.getChapterId();
			if (!syncedChapters.containsKey(localChapter.getChapterId())) {
				chapterRemoved = true;
				// 删除本地数据
				db.deleteByWhere(ChapterInfo.class, "chapterId="
						+ localChapterId);

				// 删除对应的视频文件
				List<Video> videos = db.findAllByWhere(Video.class, "chapterId="
						+ localChapterId);
				// Files are handed to the cleaner only when rows existed, and only after the rows
				// are deleted.
				if (videos != null && videos.size() > 0) {
					db.deleteByWhere(Video.class, "chapterId="
							+ localChapterId);
					removeVideoFiles(videos);
				}

				List<Book> books = db.findAllByWhere(Book.class, "bookId="
						+ localChapter.getBookId());
				if (books != null && books.size() > 0) {
					Book book = books.get(0);
					int chapterSum = book.getChapterSum();
					int downloadState = book.getDownloadState();
					// The per-removal count never drops below zero, and a stored state of 3 is set
					// back to 1.
					if (chapterSum > 0) {
						chapterSum--;
						book.setChapterSum(chapterSum);
						db.update(book, "bookId=" + book.getBookId(),
								"chapterSum");
					}

					if (downloadState == 3) {
						book.setDownloadState(1);
						db.update(book, "bookId=" + book.getBookId(),
								"downloadState");
					}
				}

			} else {
				syncedChapters.put(localChapterId, localChapter);
			}
		}
		// This amounts to "the counts differ, or a chapter was removed". Server [5, 7] with local
		// [7, 9] gives 2 and 2 but a removal, so it updates; server [5, 7, 8] with local [7] gives
		// 3 against 1 and sets chapterSum to 3.
		if (syncedChapters.size() != localChapters.size()
				|| (chapterRemoved && syncedChapters.size() == localChapters
						.size())) {
			List<Book> books = db.findAllByWhere(Book.class, "bookId=" + bookId);
			if (books != null && books.size() > 0) {
				Book book = books.get(0);
				List<String> fieldString = new ArrayList<String>();

				int downloadState = book.getDownloadState();
				if (downloadState == 3) {
					book.setDownloadState(1);
					fieldString.add("downloadState");
				}

				fieldString.add("chapterSum");
				book.setChapterSum(syncedChapters.size());

				// Only the listed columns are written: chapterSum always, and downloadState only
				// when it was 3.
				db.update(book, "bookId=" + bookId, fieldString);

				// Receivers of "ChapterSumChange" get the updated book in the "book" extra.
				Intent intent = new Intent("ChapterSumChange");
				intent.putExtra("book", book);
				activity.sendBroadcast(intent);
			}
		}

		// The caller's list is refilled in place from the map, keeping server order.
		chapters.clear();
		for (Iterator it = syncedChapters.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, ChapterInfo> entry = (Map.Entry<Integer, ChapterInfo>) it
					.next();
			chapters.add(entry.getValue());

		}

		return updateDownloadState(chapters);
	}

	private void removeVideoFiles(List<Video> videos) {
		new LocalVideoCleaner(this, videos).start();
	}

	/**
	 * With no active network, isWifi is false. On Wi-Fi, chapters in state 8 are set to 1 and
	 * saved. An empty list finds nothing unfinished, so the box is checked and made unclickable.
	 */
	private List<ChapterInfo> updateDownloadState(List<ChapterInfo> chapters) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		boolean isWifi = activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
		boolean unfinshedChapterFound = false;
		for (ChapterInfo chapter : chapters) {
			int downloadState = chapter.getIsDownLoading();
			if (!unfinshedChapterFound
					&& (downloadState != 1
							&& downloadState != 6 && downloadState != 4)) {
				unfinshedChapterFound = true;
			}
			if (isWifi && downloadState == 8) {
				chapter.setIsDownLoading(1);
				db.update(chapter, "chapterId=" + chapter.getChapterId(),
						"isDownLoading");
			}
		}
		if (unfinshedChapterFound) {
			checkBox.setChecked(false);
			checkBox.setClickable(true);
		} else {
			checkBox.setChecked(true);
			checkBox.setClickable(false);
		}
		return chapters;
	}

	/**
	 * Does nothing until a chapter list has produced an adapter.
	 */
	public void startAllDownloads() {
		if (chapterAdapter != null) {
			chapterAdapter.startAllDownloads();
		}
	}

	public void loadChapters(int bookId, String subjectId, Book book) {
		String url = "http://teaching.example/service/snht/znjf/getAllChapterByBookId" + "?bookId=" + bookId
				+ "&subjectId=" + subjectId;
		Logger.logInfo("url--->" + url);
		http.get(url, new ChapterListCallBack(this, bookId, book));
	}

	/**
	 * Actions are matched by exact string. Extras must carry "chapterInfo" as a Serializable, plus
	 * "current" for progress and "reasonId" and "reasonStr" for failures.
	 */
	public void onDownloadEvent(String action, Bundle extras) {
		if ("DOWNLOAD_START".equals(action)) {
			ChapterInfo chapterInfo = (ChapterInfo) extras
					.getSerializable("chapterInfo");
			if (chapterAdapter != null) {
				chapterAdapter.markDownloading(chapterInfo);
			}
		} else if ("DOWNLOAD_LOADING".equals(action)) {
			if (chapterAdapter != null) {
				ChapterInfo chapterInfo = (ChapterInfo) extras
						.getSerializable("chapterInfo");
				long completed = extras.getLong("current");
				chapterAdapter.updateDownloadProgress(completed, chapterInfo);
			}
		} else if ("DOWNLOAD_SUCCESS".equals(action)) {

			ChapterInfo chapterInfo = (ChapterInfo) extras
					.getSerializable("chapterInfo");
			if (chapterAdapter != null) {
				chapterAdapter.updateVideoSize(chapterInfo);
				// A chapter is marked finished only when its downloaded media count equals its
				// total.
				if (chapterInfo.getDownloadmedianum() == chapterInfo.getSums()) {
					chapterAdapter.markDownloadFinished(chapterInfo);
				}
			}
		} else if ("DOWNLOAD_FAILURE".equals(action)) {

			ChapterInfo chapterInfo = (ChapterInfo) extras
					.getSerializable("chapterInfo");
			int errorCode = extras.getInt("reasonId");
			String reasonString = extras.getString("reasonStr");
			if (chapterAdapter != null) {
				chapterAdapter.updateDownloadState(chapterInfo, errorCode,
						reasonString);
			}
		} else if ("DOWNLOAD_STOP".equals(action)) {

		} else if ("SendVideoInfoFailBroadcast"
				.equals(action)) {
			ChapterInfo chapterInfo = (ChapterInfo) extras
					.getSerializable("chapterInfo");
			if (chapterAdapter != null) {
				chapterAdapter.markInfoError(chapterInfo);
			}
		} else if ("isNoWIFIState".equals(action)) {
			if (chapterAdapter != null) {
				chapterAdapter.pauseAll();
			}
		} else if ("isWIFIState".equals(action)) {
			if (chapterAdapter != null) {
				chapterAdapter.resumeAll();
			}
		} else if ("WifiStateAfterDataChange".equals(action)) {
			if (chapterAdapter != null) {
				chapterAdapter.refreshCheckAll(0);
			}

		}
	}

	public void setEditMode(boolean editMode) {
		if (chapterAdapter != null) {
			chapterAdapter.setEditMode(editMode);
		}
	}

	public void deleteAllChapters() {
		if (chapterAdapter != null) {
			chapterAdapter.deleteAllChapters();
		}
	}
}
