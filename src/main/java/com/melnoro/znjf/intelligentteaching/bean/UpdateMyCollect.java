/*
 * Holds mid, subjectId and two question id strings, quesId and quesIds, as a plain bean; unlike
 * the other beans here it does not implement Serializable, so Java serialization rejects it with
 * NotSerializableException.
 */
package com.melnoro.znjf.intelligentteaching.bean;

public class UpdateMyCollect {

	private int mid;
	private String quesId;
    private String quesIds;
    private String subjectId;
	public int getMid() {
		return mid;
	}
	public String getQuesId() {
		return quesId;
	}
	public String getQuesIds() {
		return quesIds;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setMid(int mid) {
		this.mid = mid;
	}
	public void setQuesId(String quesId) {
		this.quesId = quesId;
	}
	public void setQuesIds(String quesIds) {
		this.quesIds = quesIds;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

}
