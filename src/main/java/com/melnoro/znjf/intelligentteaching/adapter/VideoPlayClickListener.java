/*
 * Opens VideoPlayerActivity for the question at the stored position and passes its media path as
 * the "videoPath" extra.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Intent;
import android.view.View;

import com.melnoro.baidulibrary.activity.VideoPlayerActivity;

/**
 * 点击播放时的事件监听
 */
class VideoPlayClickListener implements View.OnClickListener {
    final QuestionListAdapter adapter;

    private final int position;

    VideoPlayClickListener(QuestionListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed when the listener is created, and the question is read from
        // quesList at that index when the click happens.
        String videoPath = adapter.quesList.get(position).getMediapath();
        Intent intent = new Intent(adapter.context, VideoPlayerActivity.class);
        intent.putExtra("videoPath", videoPath);// 传递视频的路径
        adapter.context.startActivity(intent);
    }

}
