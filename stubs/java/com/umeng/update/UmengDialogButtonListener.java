/*
 * Plain stand-in for the Umeng update library's UmengDialogButtonListener, written from the app's
 * callers. The status codes passed to onClick are those of {@link UmengUpdateAgent}.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
