/*
 * Holds the icon, name and count texts and the layout of one list row, together with the owning
 * ChapterQuestionAdapter.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 列表项的控件持有者
 *
 */
class ItemViewHolder {
	final ChapterQuestionAdapter adapter;
	ImageView iconImage;
	TextView nameText, countText;
	RelativeLayout itemLayout;
	
	ItemViewHolder(ChapterQuestionAdapter adapter) {
		this.adapter = adapter;
	}
}
