/*
 * Holds the name label of one video playlist row together with the adapter that built it.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.widget.TextView;

class VideoViewHolder {
	TextView nameText;
    final VideoPlaylistAdapter adapter;
    
    VideoViewHolder(VideoPlaylistAdapter adapter) {
        this.adapter = adapter;
    }

}
