/*
 * Adds nothing to TextView; it has only the two-argument constructor that layout inflation uses.
 */
package com.melnoro.znjf.intelligentteaching.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title-bar button label.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
