package com.melnoro.znjf.intelligentteaching.adapter;

import android.widget.TextView;

/**
 * Caches the name view of one video row.
 */
class VideoViewHolder {
	TextView nameText;
    final VideoListAdapter2 adapter;
    
    VideoViewHolder(VideoListAdapter2 adapter) {
        this.adapter = adapter;
    }

}
