/*
 * Click handler for the download row shown with the shelf book: it reads the controller's book at
 * click time and passes it to NewDownloadActivity, using request code 30.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.content.Intent;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.activity.NewDownloadActivity;

class DownloadClickListener implements View.OnClickListener {
	private final BookSearchController controller;

	DownloadClickListener(BookSearchController instance) {
		controller = instance;
	}

	@Override
	public void onClick(View view) {
		Intent intent=new Intent(controller.activity, NewDownloadActivity.class);
		intent.putExtra("book", controller.book);
		controller.activity.startActivityForResult(intent, 30);
	}
}
