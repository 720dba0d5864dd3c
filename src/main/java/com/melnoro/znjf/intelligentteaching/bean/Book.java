/*
 * Carries one book's catalogue data, creator, area, subject, grade and download progress as a
 * serializable bean with no logic beyond storing and returning values, except that newTitleSum
 * starts as "0". Some fields are public and some private, so the public ones can also change
 * without their setters.
 */
package com.melnoro.znjf.intelligentteaching.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and any change to
 * fields or methods makes earlier serialized Book objects fail to deserialize with an
 * InvalidClassException.
 */
public class Book implements Serializable {
    /**
     * id and bookId are separate values; the class never sets one from the other.
     */
    private int id;
    private int bookId;
    private String bookCode;
    private String bookName;
    private String bookDis;
    private int bookType;
    private int chapterSum;
    public int createUser;
    public Date createTime; // 创建时间
    public int areaId; // 区域Id
    public int status; // 状态
    public int htYear;
    private String imgPath;
    private String saveCode;
    private String subjectId;
    private String subjectName;
    /**
     * Kept as a String and defaulted to "0", so a Book never given this value still reports "0"
     * rather than null; passing null to the setter overrides that default.
     */
    private String newTitleSum ="0";
    /**
     * With the isFalse()/setFalse pair, tools that follow JavaBean naming see this as a boolean
     * property named "false", not "isFalse".
     */
    private boolean isFalse;
    private int subjectType;
    private int grade;
    private String gradeName;
    private long downloadTime;
    private int downloadState;
    private int umid;

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }


    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getBookCode() {
        return bookCode;
    }

    public String getBookDis() {
        return bookDis;
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getBookType() {
        return bookType;
    }

    public int getChapterSum() {
        return chapterSum;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it changes this book's
     * createTime too.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public int getCreateUser() {
        return createUser;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public int getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getHtYear() {
        return htYear;
    }

    public int getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getNewTitleSum() {
        return newTitleSum;
    }

    public String getSaveCode() {
        return saveCode;
    }

    public int getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public int getUmid() {
        return umid;
    }

    public boolean isFalse() {
        return isFalse;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public void setBookDis(String bookDis) {
        this.bookDis = bookDis;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setChapterSum(int chapterSum) {
        this.chapterSum = chapterSum;
    }

    /**
     * Keeps the passed Date reference rather than a copy.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setFalse(boolean aFalse) {
        isFalse = aFalse;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setHtYear(int htYear) {
        this.htYear = htYear;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Accepts any string, including null or non-numeric text; nothing here checks that it holds a
     * number.
     */
    public void setNewTitleSum(String newTitleSum) {
        this.newTitleSum = newTitleSum;
    }

    public void setSaveCode(String saveCode) {
        this.saveCode = saveCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setUmid(int umid) {
        this.umid = umid;
    }
}
