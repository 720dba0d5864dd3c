/*
 * Reports whether a string has at least one character from U+4E00 to U+9FA5; a null string throws.
 */
package com.melnoro.znjf.intelligentteaching.support;

import java.util.regex.Pattern;

public class ChineseCharUtils {
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	/**
	 * 是否包含汉字
	 */
	public static boolean containsChinese(String text) {
		return CHINESE.matcher(text).find();
	}
}
