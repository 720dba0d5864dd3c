/*
 * Caches the views of one question row so getChildView binds them without repeated lookups;
 * listeners keep the holder so they update the row they were bound to.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.view.PatchedTextView;

/**
 * 添加试题章节列表项的控件持有者
 *
 */
class ChapterQuestionHolder {
	/**
	 * Holds the views of one question row. itemLayout is the view that NextPageClickListener
	 * disables during a page load.
	 */
	final ChapterQuestionAdapter adapter;
	ImageView collectIcon, videoIcon;
	TextView dateView, collectText;
	PatchedTextView titleView;
	RelativeLayout itemLayout;
	
	ChapterQuestionHolder(ChapterQuestionAdapter adapter) {
		this.adapter = adapter;
	}
}
