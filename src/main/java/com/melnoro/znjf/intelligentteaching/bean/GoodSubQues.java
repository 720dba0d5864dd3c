/*
 * Holds one sub-question's title, type, id, options, answer and display type, linked by parentId
 * and numbered by pageNum, with public fields, accessors and no logic. With no serialVersionUID
 * declared, Java derives one from the class shape, so any member change breaks reading objects
 * serialized earlier.
 */
package com.melnoro.znjf.intelligentteaching.bean;

import java.io.Serializable;

/**
 * 子试题
 */
public class GoodSubQues implements Serializable {

	/**
	 * Stored as given; nothing here checks that the parent id exists or is positive.
	 */
	public int parentId;

	public int pageNum;

	public String subTitle;

	public int subTypeId;

	public int subQuesId;

	public String subOptions;

	public String subAnswer;

	public int subDisplayType;

	public int getPageNum() {
		return pageNum;
	}

	public int getParentId() {
		return parentId;
	}

	public String getSubAnswer() {
		return subAnswer;
	}

	public int getSubDisplayType() {
		return subDisplayType;
	}

	public String getSubOptions() {
		return subOptions;
	}

	public int getSubQuesId() {
		return subQuesId;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public int getSubTypeId() {
		return subTypeId;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setSubAnswer(String subAnswer) {
		this.subAnswer = subAnswer;
	}

	public void setSubDisplayType(int subDisplayType) {
		this.subDisplayType = subDisplayType;
	}

	public void setSubOptions(String subOptions) {
		this.subOptions = subOptions;
	}

	public void setSubQuesId(int subQuesId) {
		this.subQuesId = subQuesId;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setSubTypeId(int subTypeId) {
		this.subTypeId = subTypeId;
	}

}
