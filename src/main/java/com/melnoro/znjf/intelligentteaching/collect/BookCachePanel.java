/*
 * Shows the books the DAO reports as downloading in a list, or an empty-state layout when there
 * are none, with a bar of device storage use. The constructor stores the views and loads once.
 * Each chapter add, update or remove callback reruns the same full reload: it re-queries the DAO,
 * swaps the layout, refreshes the adapter and recomputes storage.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.adapter.DownloadBookAdapter;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.support.StorageUtils;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.FinalHttp;

@SuppressLint("UseSparseArrays")
public class BookCachePanel {

	Context context;
	private ListView listView;
	public List<Book> books;
	public DownloadBookAdapter bookAdapter;

	private TeachingDao bookDao;

	private RelativeLayout emptyLayout;
	private RelativeLayout contentLayout;
	private ProgressBar progressBar;
	private TextView usageText;
	private FinalHttp http;

	public BookCachePanel(Context context, ListView listView,
			RelativeLayout emptyLayout, RelativeLayout contentLayout,
			TeachingDao bookDao, ProgressBar progressBar, TextView usageText,
			FinalHttp http) {
		this.context = context;
		this.listView = listView;
		this.emptyLayout = emptyLayout;
		this.progressBar = progressBar;
		this.usageText = usageText;
		this.bookDao = bookDao;
		this.contentLayout = contentLayout;
		this.http = http;

		loadBooks();

	}

	/**
	 * Reads external storage when it is mounted, otherwise the internal data partition. Byte
	 * counts are divided by 1024*1024 so the bar works in MiB and fits an int; for example, 64 GiB
	 * total gives a max of 65536.
	 */
	private void updateStorageInfo() {
		long availableSize = 0;
		long totalSize = 0;
		if (StorageUtils.isExternalStorageMounted()) {
			availableSize = StorageUtils.getExternalAvailableSize();
			totalSize = StorageUtils.getExternalTotalSize();
		} else {
			availableSize = StorageUtils.getDataAvailableSize();
			totalSize = StorageUtils.getDataTotalSize();
		}
		long usedSize = totalSize - availableSize;
		String usedSizeStr = formatSize(usedSize);
		String availableSizeStr = formatSize(availableSize);
		progressBar.setMax((int) (totalSize / (1024 * 1024)));
		progressBar.setProgress((int) (usedSize / (1024 * 1024)));
		usageText.setText("已用" + usedSizeStr + "/可用" + availableSizeStr);
	}

	/**
	 * Picks the unit by thresholds of 1024, 1024² and 1024³ bytes and formats with two decimals,
	 * so 1536 becomes 1.50KB. The "#.00" pattern has no required integer digit, so zero formats as
	 * ".00B" and the prepended "0" turns it into 0.00B.
	 */
	public String formatSize(long fileSize) {
		String fileSizeString = "";
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileSize < 1024) {
			fileSizeString = df.format((double) fileSize) + "B";
		} else if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024) + "KB";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileSize / 1073741824) + "G";
		}
		if (fileSize <= 0) {
			fileSizeString = "0" + fileSizeString;
		}
		return fileSizeString;
	}

	public void loadBooks() {

		books = bookDao.getDownloadingBooks();

		// Non-empty lists get a grey backdrop behind the rows; the empty state uses white.
		if (books.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			contentLayout.setBackgroundColor(Color.parseColor("#dedede"));
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			contentLayout.setBackgroundColor(Color.WHITE);
		}

		// The adapter and click listener are created only once. Later reloads hand the new list to
		// the existing adapter and notify it, so the ListView keeps the same adapter.
		if (bookAdapter == null) {
			bookAdapter = new DownloadBookAdapter(context, books, http);
			listView.setAdapter(bookAdapter);
			listView.setOnItemClickListener(new CachedBookClickListener(this));
		} else {
			bookAdapter.setBookList(books);
			bookAdapter.notifyDataSetChanged();
		}

		updateStorageInfo();
	}

	/**
	 * Each chapter change triggers the same full reload as the constructor instead of editing the
	 * list in place.
	 */
	public void onChapterAdded(ChapterInfo ci) {
		loadBooks();
	}

	public void onChapterUpdated(ChapterInfo mChapter) {
		loadBooks();
	}

	public void onChapterRemoved(ChapterInfo ci) {
		loadBooks();
	}

}
