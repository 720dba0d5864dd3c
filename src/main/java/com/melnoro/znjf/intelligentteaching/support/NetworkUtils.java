package com.melnoro.znjf.intelligentteaching.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.melnoro.znjf.intelligentteaching.GloableParams;

/**
 * 网络辅助类
 * 
 */
@SuppressLint("DefaultLocale")
public class NetworkUtils {
	/**
	 * Returns true if Wi-Fi or mobile data is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isWifi = isWifiConnected(context);

		boolean isMobile = isMobileConnected(context);

		if (!isWifi && !isMobile) {
			return false;
		}
		// While mobile data is connected, this also rewrites GloableParams.baseUrl, even if Wi-Fi
		// is up too.
		if (isMobile) {
			configureWapProxy(context);

		}

		return true;
	}

	// WAP接入时按运营商设置代理地址
	private static void configureWapProxy(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileNetworkInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		String extraInfo = mobileNetworkInfo.getExtraInfo();
		// Only APNs whose extra info contains "wap", in any case, get a proxy address; an APN
		// without extra info is not one.
		boolean isWapNetwork = extraInfo != null && extraInfo.toLowerCase().contains("wap");

		if (isWapNetwork) {
			TelephonyManager tel = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operatorId = null;
			try {
				operatorId = tel.getSubscriberId();
			} catch (SecurityException e) {
			}
			// Subscriber IDs starting with 46003 count as telecom and get the first address. All
			// others, and an unreadable one, get the second.
			boolean isTelecom = operatorId != null && operatorId.startsWith("46003");
			if (isTelecom) {
				GloableParams.baseUrl = "10.0.0.200";

			} else {
				GloableParams.baseUrl = "10.0.0.172";
			}

		}
	}

	private static boolean isMobileConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileNetworkInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return mobileNetworkInfo != null ? mobileNetworkInfo.isConnected()
				: false;
	}

	private static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		return wifiNetworkInfo != null ? wifiNetworkInfo.isConnected() : false;
	}
}
