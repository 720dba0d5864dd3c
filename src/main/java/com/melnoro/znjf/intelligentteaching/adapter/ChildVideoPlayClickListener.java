/*
 * Opens VideoPlayerActivity for a question's media when the row's video icon is tapped. The
 * question is reached through the adapter's chapters and childMap, and the activity starts from
 * the adapter's context.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Intent;
import android.view.View;

import com.melnoro.baidulibrary.activity.VideoPlayerActivity;

/**
 * Positions are captured at bind time and the question is looked up at click time. If childMap
 * changes in between, the lookup gets a different question or throws. The media path is passed as
 * "videoPath".
 */
class ChildVideoPlayClickListener implements View.OnClickListener {
    private final int groupPosition;
    private final int childPosition;
    final ChapterQuestionAdapter adapter;

    ChildVideoPlayClickListener(ChapterQuestionAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // getMediapath is passed on unchecked, so a null path reaches the player as a null extra.
        String questionMediaPath = adapter.childMap.get(adapter.chapters.get(groupPosition).getChapterName()).get(childPosition).getMediapath();
        Intent intent = new Intent(adapter.context, VideoPlayerActivity.class);
        intent.putExtra("videoPath", questionMediaPath);
        adapter.context.startActivity(intent);
    }
}
