/*
 * Builds a fixed-size confirm dialog: showDialog inflates the dialog_bg layout, looks up its
 * widgets and lets the subclass fill them through bindViews before the popup is shown. The popup
 * size comes from density-independent units converted to pixels for the current screen. The yes
 * button runs onConfirm and then closes the popup; the no button only closes it.
 */
package com.melnoro.baidulibrary.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoro.baidulibrary.IdRes;
import com.melnoro.baidulibrary.LayoutRes;
import com.melnoro.baidulibrary.StyleRes;
import com.melnoro.baidulibrary.view.SizedDialog;

public abstract class BaseDialog {
	private final int defaultValue = -1;
	private Activity activity;

	public BaseDialog(Activity at) {
		activity = at;
	}

	public void showDialog() {

		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(LayoutRes.dialog_bg, null);
		ImageView dialog_photo = (ImageView) view.findViewById(IdRes.dialog_photo);
		TextView dialog_title = (TextView) view.findViewById(IdRes.dialog_title);
		Button btn_yes = (Button) view.findViewById(IdRes.btn_yes);
		Button btn_no = (Button) view.findViewById(IdRes.btn_no);
		LinearLayout lines = (LinearLayout) view.findViewById(IdRes.lines);
		// Subclasses set the title, buttons and image here, before the popup is built, so their
		// content is in place the moment it appears.
		bindViews(dialog_title, btn_yes, btn_no, lines, dialog_photo);
		
		// 240 by 140 dp is converted to pixels, so the dialog keeps the same physical size on
		// screens of any density.
		int width = DensityUtil.dp2px(activity, 240.0F);
		int height = DensityUtil.dp2px(activity, 140.0F);
		final SizedDialog popup = new SizedDialog(activity,  width, height, view, StyleRes.dialog);
		popup.show();
		popup.onBackPressed();
		// The click listeners are attached after show, and each holds the popup so it can dismiss
		// it.
		btn_yes.setOnClickListener(new PositiveClickListener(this,popup));
		btn_no.setOnClickListener(new NegativeClickListener(this,popup));
		

	}

	public abstract void bindViews(TextView dialog_title, Button btn_yes, Button btn_no, LinearLayout lines, ImageView dialog_photo);

	public abstract void onConfirm();

}
