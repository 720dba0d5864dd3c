/*
 * Holds one chapter row's views in the download list together with the ChapterInfo it shows, so
 * click listeners that receive the holder can update both the row and that chapter's download
 * fields.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;

/**
 * 下载选择ListView的adapter中，每个子节点的ViewHolder
 */
public class ChapterViewHolder {
	public TextView nameText;
	/**
	 * 下载的状态（正在等待、已暂停等）
	 */
	public TextView statusText;
	public TextView sizeText;
	public ImageView icon;
	/**
	 * 章节的下载进度条
	 */
	public ProgressBar progressBar;
	/**
	 * 章节的下载状态管理按钮
	 */
	public CheckBox checkBox;
	public LinearLayout layout;
	/**
	 * 保存的章节信息{@link ChapterInfo}
	 */
	public ChapterInfo chapter;
	
	final ChapterDownloadAdapter adapter;

	public ChapterViewHolder(ChapterDownloadAdapter adapter) {
		this.adapter = adapter;
	}
}
