/*
 * Plain stand-in for the Umeng update library's UpdateStatus, written from the app's callers.
 * The values are compile-time constants because the app uses them as case labels
 * (AboutUsUpdateListener uses the literals 0, 1 and 3 for Yes, No and Timeout).
 */
package com.umeng.update;

public class UpdateStatus {
	public static final int Yes = 0;
	public static final int No = 1;
	public static final int NoneWifi = 2;
	public static final int Timeout = 3;
}
