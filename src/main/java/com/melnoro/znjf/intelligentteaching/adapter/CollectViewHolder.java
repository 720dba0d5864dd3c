/*
 * Caches one collected-question row's views so recycled rows skip repeated findViewById lookups;
 * CancelCollectListener reads collectText from it.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.view.PatchedTextView;

/**
 * Description: 收藏的类 <br>
 */
class CollectViewHolder {
    PatchedTextView titleView;
    ImageView collectIcon;
    TextView collectText;
    RelativeLayout loadingLayout;
    TextView dateView;
    RelativeLayout collectLayout;
}
