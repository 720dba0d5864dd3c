/*
 * Hands its pixel size, content view and style straight to SizedDialog and adds nothing, so all
 * sizing and placement comes from there.
 */
package com.melnoro.znjf.intelligentteaching.view;

import android.content.Context;
import android.view.View;

import com.melnoro.baidulibrary.view.SizedDialog;

/**
 * A centred dialog of the given pixel size showing the chooser content.
 */
public class ChooseBookDialog extends SizedDialog {

	public ChooseBookDialog(Context context, int width, int height, View content, int style) {
		super(context, width, height, content, style);
	}
}
