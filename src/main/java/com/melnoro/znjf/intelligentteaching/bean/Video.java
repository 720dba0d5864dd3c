/*
 * A serializable record that pairs a video's download details (sizes, paths, chapter, book,
 * subject, speed) with the question it belongs to (question id, type, media code and path,
 * answers), exposed through plain getters and setters. DownloadChapterManager reads and deletes
 * rows of this type from FinalDb by their chapterId column when a chapter disappears from the
 * server list, then passes the removed rows to LocalVideoCleaner. Being Serializable, an instance
 * can travel inside an Intent or Bundle extra. No accessor validates or converts its value.
 */
package com.melnoro.znjf.intelligentteaching.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

public class Video implements Serializable {
	/**
	 * The Id annotation makes this the FinalDb primary-key column named "id"; it is a separate
	 * value from videoId, so lookups by the server's video identifier must use videoId.
	 */
	@Id(column = "id")
	private int id;
	private int videoId;// 视频id
	private String videoCode;// 视频code
	/**
	 * Both sizes are long, so values beyond the int range do not overflow.
	 */
	private long currentVideoSize;// 当前视频大小
	private long sumVideoSize;// 视频总大小
	private String videoName;// 视频名称
	private String videoPath;// 视频路径
	/**
	 * DownloadChapterManager selects and deletes Video rows with a "chapterId=" where clause, so
	 * this must hold the same number as the owning ChapterInfo's getChapterId() or the rows are
	 * left behind when that chapter is dropped.
	 */
	private int chapterId;// 章id
	private String chapterCode;// 章code
	private int isDownLoading;// 下载状态
	private long downloadSpeed;// 下载速度
	private String subjectId;// 科目id
	private int bookId;// 书id
	/**
	 * Public, so callers may read or write it directly as well as through getSubject and
	 * setSubject; the question fields below are public in the same way.
	 */
	public String subject;// 学科
	private String localDataSavePath;
	// qesInfo
	public int quesId;// 试题ID
	public int baseQuesTypeId;// 试题类型ID
	public String mediacode;
	public String mediapath;

	public String answerDetailList;
	public String answer;// 答案
	public String subAnswerList;

	/**
	 * The public no-argument constructor lets reflection-based code such as FinalDb's
	 * findAllByWhere create instances before filling their fields.
	 */
	public Video() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public String getVideoCode() {
		return videoCode;
	}

	public void setVideoCode(String videoCode) {
		this.videoCode = videoCode;
	}

	public long getCurrentVideoSize() {
		return currentVideoSize;
	}

	public void setCurrentVideoSize(long currentVideoSize) {
		this.currentVideoSize = currentVideoSize;
	}

	public long getSumVideoSize() {
		return sumVideoSize;
	}

	public void setSumVideoSize(long sumVideoSize) {
		this.sumVideoSize = sumVideoSize;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterCode() {
		return chapterCode;
	}

	public void setChapterCode(String chapterCode) {
		this.chapterCode = chapterCode;
	}

	public int getIsDownLoading() {
		return isDownLoading;
	}

	public void setIsDownLoading(int isDownLoading) {
		this.isDownLoading = isDownLoading;
	}

	public long getDownloadSpeed() {
		return downloadSpeed;
	}

	public void setDownloadSpeed(long downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getLocalDataSavePath() {
		return localDataSavePath;
	}

	public void setLocalDataSavePath(String localDataSavePath) {
		this.localDataSavePath = localDataSavePath;
	}

	public int getQuesId() {
		return quesId;
	}

	public void setQuesId(int quesId) {
		this.quesId = quesId;
	}

	public int getBaseQuesTypeId() {
		return baseQuesTypeId;
	}

	public void setBaseQuesTypeId(int baseQuesTypeId) {
		this.baseQuesTypeId = baseQuesTypeId;
	}

	public String getMediacode() {
		return mediacode;
	}

	public void setMediacode(String mediacode) {
		this.mediacode = mediacode;
	}

	public String getMediapath() {
		return mediapath;
	}

	public void setMediapath(String mediapath) {
		this.mediapath = mediapath;
	}

	public String getAnswerDetailList() {
		return answerDetailList;
	}

	public void setAnswerDetailList(String answerDetailList) {
		this.answerDetailList = answerDetailList;
	}

	public String getSubAnswerList() {
		return subAnswerList;
	}

	public void setSubAnswerList(String subAnswerList) {
		this.subAnswerList = subAnswerList;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
