/*
 * Binds chapter downloads to rows that show a title, downloaded and total size, a progress bar, a
 * status text, and a start/pause checkbox, or a delete icon in edit mode. Rows are cached by a
 * subject, book and chapter id key instead of being recycled. Each bind attaches listeners that
 * turn taps into handler messages: 1 to start, 2 to pause, 3 to delete. A row in status 6 also
 * points the shared speed-monitor thread at its own ProgressHandler.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.activity.DownloadActivity;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class DownloadAdapter extends BaseAdapter {

	private String TAG = "DownloadAdapter";
	Handler handler;
	private boolean editMode = false;
	private boolean allSelected = false;
	DownloadActivity activity;
	private ArrayList<ChapterInfo> chapters;
	private TeachingDao downloadManager;
	/**
	 * The keys are fresh strings and the map holds them weakly, so an entry can vanish at any time
	 * and getView then inflates a new row.
	 */
	WeakHashMap<String, View> viewCache = new WeakHashMap<>();

	public DownloadAdapter(Context context, ArrayList<ChapterInfo> chapters, TeachingDao downloadManager,
			Handler mHandler) {
		this.chapters = chapters;
		// The context must be a DownloadActivity, because the adapter uses its isdel flag,
		// openDelBtn and resources.
		activity = (DownloadActivity) context;
		this.downloadManager = downloadManager;
		handler = mHandler;
	}

	// 计算进度;
	float calcProgress(ChapterInfo chapter) {
		// Returns percent done: downloaded bytes become whole MB (long division truncates), and
		// the KB total becomes MB per percent. Example: 52,428,800 bytes is 50 MB, and "102400" KB
		// is 100 MB, or 1 MB per percent, giving 50.
		return (chapter.getVideoSize() + chapter.getVideoAllSize()) / 1024 / 1024
				/ ((Float.parseFloat(chapter.getSumVideoSize()) / 1024) / 100);
	}

	/**
	 * Builds "downloaded/total". The total is in KB.
	 */
	final String formatSizeText(ChapterInfo chapter) {
		// The total is multiplied by 1024 to get bytes, so both halves go through formatSize;
		// 1,572,864 bytes against "2048" gives "1.5MB/2.0MB".
		return formatSize(chapter.getVideoSize() + chapter.getVideoAllSize()) + "/"
				+ formatSize((long) (Float.parseFloat(chapter.getSumVideoSize()) * 1024));
	}

	public String formatSize(long size) {
		String fileSize;
		// The "#.0" pattern keeps one decimal, so 1536 gives "1.5KB" and 512 gives "512.0B".
		DecimalFormat df = new DecimalFormat("#.0");
		if (size < 1024) {
			fileSize = df.format((double) size) + "B";
		} else if (size < 1024 * 1024) {
			fileSize = df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			fileSize = df.format(size / (1024.0 * 1024)) + "MB";
		} else {
			fileSize = df.format(size / (1024.0 * 1024 * 1024)) + "G";
		}
		// For zero the pattern yields ".0B", and this prefix makes it "0.0B".
		if (size <= 0) {
			fileSize = "0" + fileSize;
		}
		return fileSize;
	}

	public void clearViewCache() {
		viewCache.clear();
	}

	public void setChapters(ArrayList<ChapterInfo> chapters) {
		// Refills the list object passed to the constructor rather than replacing it.
		this.chapters.clear();
		this.chapters.addAll(chapters);
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "NewApi", "HandlerLeak" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final ChapterInfo chapter = chapters.get(position);
		// The convertView argument is ignored; looking rows up by id keeps each chapter on its own
		// view and holder.
		convertView = viewCache.get(String.valueOf(chapter.getSubjectId()) + chapter.getBookId() + chapter.getChapterId());
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = View.inflate(activity, R.layout.activity_questionsdownloading_item, null);
			holder.leftText = (TextView) convertView.findViewById(R.id.load_left);
			holder.rightText = (TextView) convertView.findViewById(R.id.load_right);
			holder.extraText = (TextView) convertView.findViewById(R.id.load_extra);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.load_progress);
			holder.titleText = (TextView) convertView.findViewById(R.id.load_title_name);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.load_del);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.load_checked);
			holder.container = (LinearLayout) convertView.findViewById(R.id.load_linearLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A chapter counts as finished only when it has media and all of it is downloaded. The
		// progress bar is then removed, and status 4 is written through the DAO on every bind.
		if (chapter.getDownloadmediasum() != 0 && chapter.getDownloadmedianum() == chapter.getDownloadmediasum()) {// 下载完成
			holder.leftText.setText("已下载完成");
			holder.extraText.setVisibility(View.GONE);
			holder.rightText.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
			holder.container.removeView(holder.progressBar);
			chapter.setIsDownLoading(4);
			downloadManager.updateChapter(chapter);

		} else {
			holder.leftText.setText(formatSizeText(chapter));
		}
		if (editMode) {
			holder.checkBox.setVisibility(View.GONE);
			// In edit mode the delete icon is hidden only for rows in status 2 with nothing
			// downloaded.
			if (chapter.getIsDownLoading() == 2 && chapter.getDownloadmedianum() <= 0) {
				holder.deleteButton.setVisibility(View.GONE);
			} else {
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
			holder.progressBar.setVisibility(View.GONE);
			holder.extraText.setVisibility(View.GONE);
			holder.rightText.setVisibility(View.GONE);
		}
		// The first bound row with something to delete turns on the activity's delete button, and
		// isdel stops later rows from repeating this.
		if (!activity.isdel) {
			if (chapter.getIsDownLoading() == 2 && chapter.getDownloadmedianum() <= 0) {
			} else {
				activity.isdel = true;
				activity.openDelBtn();
			}
		}
		holder.progressBar.setProgress((int) calcProgress(chapter));
		holder.titleText.setText(chapter.getChapterName());
		if (chapter.getIsDownLoading() == 1
				|| chapter.getIsDownLoading() == 6) {
			if (chapter.getIsDownLoading() == 1) {
				holder.checkBox.setChecked(true);
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.waitting));
			} else {
				holder.checkBox.setChecked(true);
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_pause));
			}
		} else {
			holder.checkBox.setChecked(false);
			holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
		}

		holder.checkBox.setOnClickListener(new ToggleDownloadListener(this, holder, chapter));
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, chapter, holder));

		if (chapter.getIsDownLoading() == 1) {
			holder.extraText.setText("");
			holder.rightText.setText("正在等待");
		} else if (chapter.getIsDownLoading() == 3) {
			holder.extraText.setText("");
			holder.rightText.setText("已暂停");
		} else if (chapter.getIsDownLoading() == 6) {
			ProgressHandler progressHandler = new ProgressHandler(this, holder);
			holder.extraText.setText("");
			// This replaces the monitor's previous target, so only the most recently bound
			// downloading row gets speed updates.
			SpeedMonitorThread.getInstance(progressHandler, chapter, downloadManager);

		} else if (chapter.getIsDownLoading() == 7) {
			holder.extraText.setText("");
			holder.rightText.setText("网络异常");
		} else if (chapter.getIsDownLoading() == 8) {
			holder.extraText.setText("等待wifi环境下载");
			holder.rightText.setText("");
		} else if (chapter.getIsDownLoading() == 9) {
			holder.extraText.setText("");
			holder.rightText.setText("下载异常");
		} else if (chapter.getIsDownLoading() == 10) {
			holder.extraText.setText("");
			holder.rightText.setText("sd卡内存空间不足");
		} else {
			holder.rightText.setText("");
		}
		viewCache.put(String.valueOf(chapter.getSubjectId()) + chapter.getBookId() + chapter.getChapterId(), convertView);
		return convertView;
	}
}
