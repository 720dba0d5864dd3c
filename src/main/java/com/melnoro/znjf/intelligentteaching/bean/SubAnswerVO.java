/*
 * Pairs a page number with a sub-answer string in a serializable value with its UID pinned at 1;
 * AnswerDetailVO holds a list of these.
 */
package com.melnoro.znjf.intelligentteaching.bean;

import java.io.Serializable;

public class SubAnswerVO implements Serializable{

	/**
	 *  子试题答案VO
	 */
	private static final long serialVersionUID = 1L;
	
	public int pageNum;
	
	public String subAnswer;

	public int getPageNum() {
		return pageNum;
	}

	public String getSubAnswer() {
		return subAnswer;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setSubAnswer(String subAnswer) {
		this.subAnswer = subAnswer;
	}

}
