/*
 * Plain stand-in for the SuperToasts library's toast (obfuscated name i), written from the app's only
 * caller, support/ToastUtils. It shows a plain android.widget.Toast; e() is true from a() until the
 * duration has elapsed, and a(String) while showing changes the shown text. Animation, background
 * and text size are kept but not drawn.
 */
package com.github.johnpersano.supertoasts;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

public class i {

	private final Context context;
	private Toast toast;
	private String text = "";
	private int duration = 2000;
	private long shownUntil;
	j animation;
	int background;
	int textSize;

	public i(Context context) {
		this.context = context;
	}

	/** Is the toast showing. */
	public boolean e() {
		return toast != null && SystemClock.uptimeMillis() < shownUntil;
	}

	/** Text; changes the shown toast's text too. */
	public void a(String text) {
		this.text = text;
		if (e()) toast.setText(text);
	}

	/** Animation. */
	public void a(j animation) {
		this.animation = animation;
	}

	/** Duration in ms. */
	public void b(int duration) {
		this.duration = duration;
	}

	/** Background style. */
	public void c(int background) {
		this.background = background;
	}

	/** Text size in sp. */
	public void a(int textSize) {
		this.textSize = textSize;
	}

	/** Show. */
	public void a() {
		toast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
		shownUntil = SystemClock.uptimeMillis() + duration;
	}
}
