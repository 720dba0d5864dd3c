/*
 * Click handler bound to one row. It passes the Video at its stored position to the adapter's
 * onVideoSelected, reading videoList at click time, so that index must still be valid.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.view.View;

import com.melnoro.znjf.intelligentteaching.bean.Video;

/**
 * Description: 视频条目的点击事件 <br>
 */
class VideoClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    private final int position;

    VideoClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.onVideoSelected(adapter.videoList.get(position));
    }
}
