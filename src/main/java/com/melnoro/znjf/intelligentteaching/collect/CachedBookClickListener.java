/*
 * Turns a tap on a cached-book item into a start of NewDownloadActivity, with the book under the
 * "book" extra.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melnoro.znjf.intelligentteaching.activity.NewDownloadActivity;

/**
 * Opens the chapter list of the tapped book in My Downloads.
 */
class CachedBookClickListener implements AdapterView.OnItemClickListener {
	private final BookCachePanel panel;

	CachedBookClickListener(BookCachePanel instance) {
		panel = instance;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(panel.context, NewDownloadActivity.class);
		// position indexes panel.books directly, so that list must be in the same order as the
		// rows shown.
		intent.putExtra("book", panel.books.get(position));
		panel.context.startActivity(intent);
	}
}
