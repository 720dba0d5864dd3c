/*
 * Maps two-letter subject codes to Chinese display names; for example, SX gives 数学. equals is
 * called on each constant, so a null code reaches the fallback without throwing.
 */
package com.melnoro.znjf.intelligentteaching.support;

public class SubjectNames {

	/**
	 * 根据学科编码获取学科名; unknown or null codes give "".
	 */
	public static String getSubjectName(String code) {
		if ("YW".equals(code)) {
			return "语文";
		} else if ("SX".equals(code)) {
			return "数学";
		} else if ("YY".equals(code)) {
			return "英语";
		} else if ("WL".equals(code)) {
			return "物理";
		} else if ("HX".equals(code)) {
			return "化学";
		} else if ("SW".equals(code)) {
			return "生物";
		} else if ("DL".equals(code)) {
			return "地理";
		} else if ("LS".equals(code)) {
			return "历史";
		} else if ("ZZ".equals(code)) {
			return "政治";
		}
		// Unlisted codes give an empty label rather than null, so a caller can show the result
		// directly.
		return "";
	}
}
