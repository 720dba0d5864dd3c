/*
 * Groups a question's answer text with a list of AnswerDetail explanations and a list of
 * SubAnswerVO sub-answers into one serializable value; nothing here fills or checks the lists, so
 * they stay null until set.
 */
package com.melnoro.znjf.intelligentteaching.bean;

import java.io.Serializable;
import java.util.List;

public class AnswerDetailVO implements Serializable{

	/**
	 *  答案解析
	 */
	private static final long serialVersionUID = 1L;

	public String answer;
	
	public int  baseQuesTypeId;
	
	public int quesId;
	
	/**
	 * Serializing this object also serializes the list and every element, so the list type must be
	 * serializable; both element types here implement Serializable.
	 */
	public List<AnswerDetail> answerDetailList;
	
	public List<SubAnswerVO> subAnswerList;

	public String getAnswer() {
		return answer;
	}

	public List<AnswerDetail> getAnswerDetailList() {
		return answerDetailList;
	}

	public int getBaseQuesTypeId() {
		return baseQuesTypeId;
	}

	public int getQuesId() {
		return quesId;
	}

	public List<SubAnswerVO> getSubAnswerList() {
		return subAnswerList;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through
	 * getAnswerDetailList.
	 */
	public void setAnswerDetailList(List<AnswerDetail> answerDetailList) {
		this.answerDetailList = answerDetailList;
	}

	public void setBaseQuesTypeId(int baseQuesTypeId) {
		this.baseQuesTypeId = baseQuesTypeId;
	}

	public void setQuesId(int quesId) {
		this.quesId = quesId;
	}

	public void setSubAnswerList(List<SubAnswerVO> subAnswerList) {
		this.subAnswerList = subAnswerList;
	}

}
