package com.melnoro.znjf.intelligentteaching.support;

/**
 * 手机号、QQ号、邮箱格式校验
 */
public class RegexValidator {

	/** 11 digits starting with 1. */
	public static boolean isPhone(String text) {
		return text.matches("1\\d{10}");
	}

	/** 5 to 11 digits, not starting with 0. */
	public static boolean isQq(String text) {
		return text.matches("[1-9]\\d{4,10}");
	}

	public static boolean isEmail(String text) {
		return text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
