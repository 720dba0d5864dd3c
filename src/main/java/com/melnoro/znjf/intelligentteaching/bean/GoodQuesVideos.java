/*
 * Describes one video with its code, path, title, remark, creator, creation time, view count and
 * book id as a serializable bean with public fields and matching accessors.
 */
package com.melnoro.znjf.intelligentteaching.bean;

import java.io.Serializable;
import java.util.Date;

public class GoodQuesVideos implements Serializable {

	/**
	 * 精品试题相关视频
	 */
	private static final long serialVersionUID = 1L;

	public int videoId;

	public String videoCode;

	public String videoPath;

	public String title;

	public String remark;
	
	public int createUser;
	
	/**
	 * The getter and setter pass this Date object in and out without copying, so changing it
	 * through any reference changes it here too.
	 */
	public Date createTime;
	
	/**
	 * No increment method exists; callers update it through setViewTimes or the public field.
	 */
	public int viewTimes;
	
	public int bookId;

	public int getBookId() {
		return bookId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public int getCreateUser() {
		return createUser;
	}

	public String getRemark() {
		return remark;
	}

	public String getTitle() {
		return title;
	}

	public String getVideoCode() {
		return videoCode;
	}

	public int getVideoId() {
		return videoId;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public int getViewTimes() {
		return viewTimes;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setCreateUser(int createUser) {
		this.createUser = createUser;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideoCode(String videoCode) {
		this.videoCode = videoCode;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public void setViewTimes(int viewTimes) {
		this.viewTimes = viewTimes;
	}

}
