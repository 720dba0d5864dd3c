/*
 * Holds one question record with its answer, options, media, paper, video, binding and collection
 * data, plus counters and a start and end number, as a serializable bean with no logic of its own.
 * Every field except id and mid is public, so code can bypass the setters. Times such as
 * createtime, collecttime and bindingTime are plain strings, so their format is whatever the
 * writer supplied.
 */
package com.melnoro.znjf.intelligentteaching.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure and any edit to
 * its members stops earlier serialized objects from deserializing.
 */
public class GoodQues implements Serializable {
    /**
     * id and mid are the only private fields; outside the class they are reached through
     * getId/setId and getMid/setMid.
     */
    private int id;
    private int mid;
    public int quesId;
    public int bookId;
    public int chapterId;
    public int baseQuesTypeId;
    /**
     * Two accessor pairs, getDPaperId/setDPaperId and getdPaperId/setdPaperId, all read or write
     * this one field, so either spelling gives the same value.
     */
    public int dPaperId;
    public int typeId;
    public String subjectId;
    public String title;
    public String createtime;
    public int createuser;
    public int ismedia; // 是否为媒体
    public String mediapath; // 媒体地址
    public String collecttime;
    public String bindingTime;
    public String answerDetail;
    public String answer;
    public String answerUser;
    /**
     * A String here while Book keeps htYear as an int, so moving the value between the two needs a
     * conversion.
     */
    public String htYear;
    public String paperName;
    public String videoName;
    public int status; // 试题来源
    public String options;
    public int displayType;
    /**
     * A single String rather than a collection; nothing in this class parses it.
     */
    public String goodSubQueslist;
    /**
     * downTimes and printTimes are plain ints with no increment method, so counting is left to
     * whoever calls the setters or writes the fields.
     */
    public int downTimes;
    public int printTimes;
    /**
     * startNum and endNum are set separately; nothing here checks that startNum is at most endNum.
     */
    public int startNum;
    public int endNum;


    public String getAnswer() {
        return answer;
    }

    public String getAnswerDetail() {
        return answerDetail;
    }

    public String getAnswerUser() {
        return answerUser;
    }

    public int getBaseQuesTypeId() {
        return baseQuesTypeId;
    }

    public String getBindingTime() {
        return bindingTime;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getCollecttime() {
        return collecttime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getCreateuser() {
        return createuser;
    }

    /**
     * Reads the same field as getdPaperId below.
     */
    public int getDPaperId() {
        return dPaperId;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getDownTimes() {
        return downTimes;
    }


    public int getEndNum() {
        return endNum;
    }

    public String getGoodSubQueslist() {
        return goodSubQueslist;
    }

    public String getHtYear() {
        return htYear;
    }

    public int getId() {
        return id;
    }

    public int getIsmedia() {
        return ismedia;
    }

    public String getMediapath() {
        return mediapath;
    }

    public int getMid() {
        return mid;
    }

    public String getOptions() {
        return options;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getPrintTimes() {
        return printTimes;
    }

    public int getQuesId() {
        return quesId;
    }

    public int getStartNum() {
        return startNum;
    }

    public int getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getVideoName() {
        return videoName;
    }

    /**
     * Returns the same value as getDPaperId; the two names exist side by side.
     */
    public int getdPaperId() {
        return dPaperId;
    }


    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerDetail(String answerDetail) {
        this.answerDetail = answerDetail;
    }

    public void setAnswerUser(String answerUser) {
        this.answerUser = answerUser;
    }

    public void setBaseQuesTypeId(int baseQuesTypeId) {
        this.baseQuesTypeId = baseQuesTypeId;
    }

    public void setBindingTime(String bindingTime) {
        this.bindingTime = bindingTime;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setCollecttime(String collecttime) {
        this.collecttime = collecttime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setCreateuser(int createuser) {
        this.createuser = createuser;
    }

    public void setDPaperId(int dPaperId) {
        this.dPaperId = dPaperId;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setDownTimes(int downTimes) {
        this.downTimes = downTimes;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setGoodSubQueslist(String goodSubQueslist) {
        this.goodSubQueslist = goodSubQueslist;
    }

    public void setHtYear(String htYear) {
        this.htYear = htYear;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsmedia(int ismedia) {
        this.ismedia = ismedia;
    }

    public void setMediapath(String mediapath) {
        this.mediapath = mediapath;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPrintTimes(int printTimes) {
        this.printTimes = printTimes;
    }

    public void setQuesId(int quesId) {
        this.quesId = quesId;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * Equivalent to setDPaperId; a later call through either name overwrites the earlier one.
     */
    public void setdPaperId(int dPaperId) {
        this.dPaperId = dPaperId;
    }
}
