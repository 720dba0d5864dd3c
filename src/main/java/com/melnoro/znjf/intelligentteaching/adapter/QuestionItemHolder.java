/*
 * Holds the views of one question row plus the adapter; CollectClickListener and
 * TouchHighlightListener receive it to change that row's collect label, icon and pressed-state
 * layout.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.view.PatchedTextView;

/**
 * 问题列表的ListView adapter每个item的ViewHolder
 */
class QuestionItemHolder {
    /**
     * 收藏文本按钮
     */
    TextView collectText;
    /**
     * 收藏的图标
     */
    ImageView collectIcon;
    ImageView videoIcon;
    PatchedTextView contentView;
    TextView dateView;
    /**
     * 点击时高亮显示的布局
     */
    RelativeLayout topLayout;
    RelativeLayout collectLayout;

    final QuestionListAdapter adapter;

    QuestionItemHolder(QuestionListAdapter adapter) {
        this.adapter = adapter;
    }
}
