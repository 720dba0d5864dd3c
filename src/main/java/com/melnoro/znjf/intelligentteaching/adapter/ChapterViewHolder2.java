package com.melnoro.znjf.intelligentteaching.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.view.PatchedTextView;

/**
 * 添加试题章节列表项的控件持有者
 *
 */
class ChapterViewHolder2 {
	/**
	 * Holds the views of one chapter row. itemLayout is the view that ChapterClickListener
	 * disables during a page load.
	 */
	final ChapterQuestionAdapter adapter;
	ImageView arrowImage, checkImage;
	TextView titleText, countText;
	PatchedTextView chapterName;
	RelativeLayout itemLayout;
	
	ChapterViewHolder2(ChapterQuestionAdapter adapter) {
		this.adapter = adapter;
	}
}
