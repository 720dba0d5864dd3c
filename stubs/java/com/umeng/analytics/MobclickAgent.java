/*
 * Plain stand-in for the Umeng analytics library's MobclickAgent, written from the app's callers.
 * It records nothing and sends nothing. The online config answers "" for every key unless a test
 * set a value with {@link #setConfigParams(String, String)}.
 */
package com.umeng.analytics;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

public class MobclickAgent {

	private static final Map<String, String> configParams = new HashMap<String, String>();

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		synchronized (configParams) {
			String value = configParams.get(key);
			return value == null ? "" : value;
		}
	}

	/** For tests: the online config value returned for key (null removes it). */
	public static void setConfigParams(String key, String value) {
		synchronized (configParams) {
			if (value == null) {
				configParams.remove(key);
			} else {
				configParams.put(key, value);
			}
		}
	}
}
