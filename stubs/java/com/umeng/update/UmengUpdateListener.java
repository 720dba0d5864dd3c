package com.umeng.update;

/**
 * Plain stand-in for the Umeng update library's UmengUpdateListener, written from the app's callers.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
