/*
 * Declares the storage operations for books, chapters and videos. These are lookups by ids,
 * subject, code or path, plus saves, updates, deletes and bulk changes of the isDownLoading status
 * on chapters. TeachingDaoImpl carries them out over FinalDb.
 */
package com.melnoro.znjf.intelligentteaching.dao;

import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;

import java.util.List;

public interface TeachingDao {
	ChapterInfo getChapter(int chapterId);

	ChapterInfo findChapter(int bookId, int chapterId, String subject);

	Video findVideo(int videoId, String subjectId, int bookId, int chapterId);

	Video findVideoByCode(String videoCode);

	List<ChapterInfo> getDownloadingChapters();

	List<ChapterInfo> getChapters(int bookId, String subjectId);

	List<Video> getVideos(String subjectId, int bookId, int chapterId);

	List<Video> getVideosByQues(String subjectId, int bookId, int chapterId,
			int quesId);

	void saveBook(Book book);

	void updateChapter(ChapterInfo chapterInfo);

	void saveVideo(Video video);

	/**
	 * Writes the value the entity holds for the named column into the rows the where text selects;
	 * updateFieldList does the same for several columns.
	 */
	void updateFields(Object entity, String where, String column);

	void updateFieldList(Object entity, String where, List<String> columns);

    Book getBookByUmid(int umid);

	Book getBookByCode(String bookCode);

	void resetChapterStates();

	void saveChapter(ChapterInfo chapterInfo);

	void updateVideo(Video video);

	boolean hasBook(Book book);

	Video findDownloadedVideo(Video vi);

	List<Video> getDownloadedVideos(int videoId);

	List<Video> getVideosByChapterCode(String chapterCode);

	void resetDownloadSpeeds();

	void updateBook(Book book);

	/**
	 * For the same stored data, hasPausedVideos and hasNoPausedVideos run one query and return
	 * opposite answers.
	 */
	boolean hasPausedVideos(ChapterInfo chapterInfo);

	int countDownloadedChapters(Book book);

	Book getBook(int bookId);

	Video findVideoOfChapter(Video v);


	Video findVideoByPath(String camsPath);

	List<Video> getPendingVideos(ChapterInfo chapterInfo);

	boolean hasPausedChapters();

	Video findVideoBySavePath(String videoSavePath);

	List<Video> getUnfinishedVideos(ChapterInfo chapterInfo);

	/**
	 * markChaptersWaiting and markDownloadingChaptersPaused move chapters between isDownLoading
	 * values and are meant to be used together; the implementation shows which values each one
	 * changes.
	 */
	void markChaptersWaiting();

	void deleteVideo(Video video);

	List<Video> getDownloadedSiblings(Video video);

	void markDownloadingChaptersPaused();

	void deleteChapter(ChapterInfo chapterInfo);

	List<Book> getDownloadingBooks();

	void updateVideoQuesType(Video video);

	boolean hasNoPausedVideos(ChapterInfo chapterInfo);

	boolean hasPendingDownloads(ChapterInfo chapterInfo);

}
