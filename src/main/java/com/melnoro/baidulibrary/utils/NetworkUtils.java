/*
 * Reports whether a Wi-Fi or mobile data connection is up by asking ConnectivityManager for each
 * network type separately. A type the device lacks gives null network info, which counts as not
 * connected. When mobile data is up, isNetworkAvailable also reads the APN and, for an APN naming
 * wap, the subscriber id. All methods are static and need a Context to reach the system services.
 */
package com.melnoro.baidulibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

@SuppressLint("DefaultLocale")
public class NetworkUtils {
	/**
	 * 检查互联网链接
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		// Both checks run before the result is chosen, so the mobile state is known even when
		// Wi-Fi is already up.
		boolean wifi = isWifiConnected(ctx);
		boolean mobile = isMobileConnected(ctx);

		if (!wifi && !mobile) {
			return false;
		} else {
			// checkWapCarrier runs only after isMobileConnected returned true, which needs
			// non-null mobile network info, so the mobileInfo it reads is not null here.
			if (mobile) {
				checkWapCarrier(ctx);
			}

			return true;
		}

	}

	/**
	 * 判断是否有可用的移动网络
	 */
	public static boolean isMobileConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null) {
			return mobileInfo.isConnected();
		}

		return false;
	}

	/**
	 * 检查是否使用WAP上网
	 */
	private static void checkWapCarrier(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		String apn = mobileInfo.getExtraInfo();
		// The match ignores case: an APN reported as "CMWAP" or "cmwap" both contain "wap"; a null
		// APN skips the carrier check.
		if (apn != null && apn.toLowerCase().contains("wap")) {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission or a readable subscriber id there is no carrier to check.
			try {
				String nop = tm.getSubscriberId();
				if (nop != null) nop.startsWith("46003");
			} catch (SecurityException e) {
			}
		}
	}

	/**
	 * 判断是否有可用的wifi网络
	 */
	private static boolean isWifiConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo != null) {
			return wifiInfo.isConnected();
		}

		return false;
	}

}
