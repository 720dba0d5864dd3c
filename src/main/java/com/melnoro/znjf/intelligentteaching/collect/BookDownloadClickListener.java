/*
 * On click, opens NewDownloadActivity with the controller's book as the "book" extra and request
 * code 30; page.book is read at click time, not when the listener is built.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.content.Intent;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.activity.NewDownloadActivity;

class BookDownloadClickListener implements View.OnClickListener {

	final BookSearchController page;


	BookDownloadClickListener(BookSearchController page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(page.activity, NewDownloadActivity.class);
		intent.putExtra("book", page.book);
		page.activity.startActivityForResult(intent, 30);
	}
}
