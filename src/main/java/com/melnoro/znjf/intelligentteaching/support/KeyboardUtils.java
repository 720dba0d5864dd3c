/*
 * Hides the soft keyboard of the window that holds editText. A flags value of 0 sets no
 * HIDE_IMPLICIT_ONLY limit, so it hides however the keyboard was opened.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

	public static void hideKeyboard(Activity activity, EditText editText) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
