/*
 * Reads the device's line-1 number and splits a number before its last 11 characters.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoHelper {
	private TelephonyManager telephonyManager;

	public PhoneInfoHelper(Context context) {
		this.telephonyManager = (TelephonyManager) context.getSystemService("phone");
	}

	public static String formatPhoneNumber(String number) {
	    // Needs at least 11 characters, or substring throws: "0012345678901" becomes "00
	    // 12345678901", and an 11-character number gets a leading space.
	    String phoneString = number.substring(0, number.length() - 11);
		return phoneString + " " + number.substring(number.length() - 11, number.length());
	}

	public String getPhoneNumber() {
		return this.telephonyManager.getLine1Number();
	}
	
}
