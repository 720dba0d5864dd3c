/*
 * Does the same as BookDownloadClickListener but reaches the controller through a
 * BookInfoCallBack: on click it opens NewDownloadActivity with the current book as the "book"
 * extra and request code 30.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.content.Intent;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.activity.NewDownloadActivity;

class BookInfoDownloadClickListener implements View.OnClickListener {

	final BookInfoCallBack owner;

	BookInfoDownloadClickListener(BookInfoCallBack owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.page.activity,
				NewDownloadActivity.class);
		intent.putExtra("book", owner.page.book);
		owner.page.activity.startActivityForResult(intent, 30);

	}
}
