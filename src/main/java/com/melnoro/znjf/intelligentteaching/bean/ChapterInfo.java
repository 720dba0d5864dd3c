/*
 * Describes one chapter and its video together with download counters, speed and sizes, and is
 * mapped to SQLite through the afinal annotation on id. Its only logic is in the accessors:
 * getSumVideoSize never returns null or empty, and the subjectId getter and setter work on the
 * subject field.
 */
package com.melnoro.znjf.intelligentteaching.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

import org.apache.commons.lang3.StringUtils;

public class ChapterInfo implements Serializable {

    @Id(column = "id")
    private int id;
    private String videoCode;
    private String subject;
    private int bookId;
    private String videoPath;
    private int videoId;
    private String videoName;
    private String remark;
    private int chapterId;
    private String chapterName;
    private String chapterIndex;
    private String chapterCode;

    /**
     * An int flag rather than a boolean; the class places no limit on its values.
     */
    private int isDownLoading; // 是否需要下载
    private String sumVideoSize;
    /**
     * downloadmediasum and downloadmedianum are independent ints; nothing here keeps the
     * downloaded count at or below the total.
     */
    private int downloadmediasum;
    private int downloadmedianum; // 已下载的个数
    private int sums;
    private long downloadSpeed;
    private long videoSize;

    /**
     * videoSize and videoAllSize are separate longs; neither is computed from the other or from
     * sumVideoSize.
     */
    private long videoAllSize;
    /**
     * getSubjectId and setSubjectId never touch this field, so it is read and written only by
     * direct field access.
     */
    public String subjectId;


    public int getBookId() {
        return bookId;
    }


    public String getChapterCode() {
        return chapterCode;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterIndex() {
        return chapterIndex;
    }

    public String getChapterName() {
        return chapterName;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public int getDownloadmedianum() {
        return downloadmedianum;
    }

    public int getDownloadmediasum() {
        return downloadmediasum;
    }

    public int getId() {
        return id;
    }

    public int getIsDownLoading() {
        return isDownLoading;
    }

    public String getRemark() {
        return remark;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Returns subject, not the subjectId field, so after setSubject("math") this returns "math"
     * whatever subjectId holds.
     */
    public String getSubjectId() {
        return subject;
    }

    /**
     * StringUtils.isEmpty is true for null and "", so both give "0"; a blank such as " " is
     * returned unchanged.
     */
    public String getSumVideoSize() {
        return StringUtils.isEmpty(sumVideoSize)?"0":sumVideoSize;
    }

    public int getSums() {
        return sums;
    }

    public long getVideoAllSize() {
        return videoAllSize;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }


    public void setChapterCode(String chapterCode) {
        this.chapterCode = chapterCode;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterIndex(String chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setDownloadmedianum(int downloadmedianum) {
        this.downloadmedianum = downloadmedianum;
    }

    public void setDownloadmediasum(int downloadmediasum) {
        this.downloadmediasum = downloadmediasum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDownLoading(int isDownLoading) {
        this.isDownLoading = isDownLoading;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Writes subject, so this and setSubject overwrite the same value and the last call of either
     * wins.
     */
    public void setSubjectId(String subject) {
        this.subject = subject;
    }

    public void setSumVideoSize(String sumVideoSize) {
        this.sumVideoSize = sumVideoSize;
    }

    public void setSums(int sums) {
        this.sums = sums;
    }

    public void setVideoAllSize(long videoAllSize) {
        this.videoAllSize = videoAllSize;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }
}
