/*
 * Holds one answer-explanation record as a serializable bean whose fields are public and also
 * exposed through plain getters and setters, so writing either way has the same effect.
 */
package com.melnoro.znjf.intelligentteaching.bean;

import java.io.Serializable;

public class AnswerDetail implements Serializable{

	/**
	 *  试题解析
	 */
	private static final long serialVersionUID = 1L;

	public String content;//答案内容
	
	public int type;//类型
	
	public int quesId;//题目ID
	
	public int adId;//解析ID
	
	public String subject;//学科
	
	public String title;//标题

	public int getAdId() {
		return adId;
	}

	public String getContent() {
		return content;
	}

	public int getQuesId() {
		return quesId;
	}

	public String getSubject() {
		return subject;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setQuesId(int quesId) {
		this.quesId = quesId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

}
