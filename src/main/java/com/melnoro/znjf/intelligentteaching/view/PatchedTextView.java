/*
 * Wraps measuring in one retry, so a span that breaks layout costs the text its formatting instead
 * of crashing the screen.
 */
package com.melnoro.znjf.intelligentteaching.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for HTML text with image spans. Some TextView versions throw
 * IndexOutOfBoundsException while measuring such spanned text; the text then falls back to its
 * plain characters.
 */
public class PatchedTextView extends TextView {

	public PatchedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (IndexOutOfBoundsException e) {
			// toString drops every span, images included, so the retry measures plain text. If the
			// retry still throws, the exception leaves onMeasure.
			setText(getText().toString());
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
