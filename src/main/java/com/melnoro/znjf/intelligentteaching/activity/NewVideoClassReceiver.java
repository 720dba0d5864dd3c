/*
 * Switches NewVideoClassActivity's player between a local file and the createPath(false) path as
 * download broadcasts arrive. Moving to a local copy hides the offline-download panel and
 * suggestion and shows the warm prompt. Falling back does the reverse. DOWNLOAD_SUCCESS acts only
 * for the shown video's id, DeleteAll always asks the DAO, and DeleteSingle depends on the shown
 * video's chapter.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.FileUtils;

class NewVideoClassReceiver extends BroadcastReceiver {

    private final NewVideoClassActivity activity;

    NewVideoClassReceiver(NewVideoClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if ("DOWNLOAD_SUCCESS".equals(action)) {
            // The video extra is required. Completions for other video ids leave the player
            // untouched.
            Video v = (Video) bundle.getSerializable("video");
            if (v.getVideoId() == activity.video.getVideoId()) {
                // The player takes the saved path reported in the broadcast, with no DAO lookup.
                activity.videoPath = v.getLocalDataSavePath();
                activity.baiduPlayerView.setVideoPath(activity.videoPath);
                activity.rl_download_offLine.setVisibility(View.GONE);
                activity.rl_warm_prompt.setVisibility(View.VISIBLE);
                activity.tv_suggest.setVisibility(View.GONE);
            }
        } else if ("DeleteAll".equals(action)) {
            // After DeleteAll, a DAO record with the same media path keeps playback on its local
            // copy. Without one, playback falls back to the online URL and the download prompt
            // returns.
            Video video = activity.dao.findVideoByPath(activity.video.getMediapath());
            // When a record remains, the panels keep whatever visibility they had.
            if (video != null) {
                activity.videoPath = video.getLocalDataSavePath();
                activity.baiduPlayerView.setVideoPath(activity.videoPath);
            } else {
                activity.videoPath = activity.createPath(false);
                activity.baiduPlayerView.setVideoPath(activity.videoPath);
                activity.rl_download_offLine.setVisibility(View.VISIBLE);
                activity.tv_suggest.setVisibility(View.VISIBLE);
                activity.rl_warm_prompt.setVisibility(View.GONE);
            }
        } else if ("DeleteSingle".equals(action)) {
            // chapter is read only in the last branch below, so its absence matters only when the
            // shown video has a nonzero chapterId.
            ChapterInfo chapter = (ChapterInfo) bundle
                    .getSerializable("chapterInfo");
            // A chapterId of 0 gives no chapter to compare, so the file on disk decides. A missing
            // file falls back to the online URL. An existing file is looked up again through the
            // DAO.
            if (activity.video.getChapterId() == 0) {
                if (!FileUtils.fileExists(activity.videoPath)) {
                    activity.videoPath = activity.createPath(false);
                    activity.baiduPlayerView.setVideoPath(activity.videoPath);
                    activity.rl_download_offLine.setVisibility(View.VISIBLE);
                    activity.tv_suggest.setVisibility(View.VISIBLE);
                    activity.rl_warm_prompt.setVisibility(View.GONE);
                } else {
                    Video video = activity.dao.findVideoByPath(activity.video.getMediapath());
                    if (video != null) {
                        activity.videoPath = video.getLocalDataSavePath();
                        activity.baiduPlayerView.setVideoPath(activity.videoPath);
                    } else {
                        activity.videoPath = activity.createPath(false);
                        activity.baiduPlayerView.setVideoPath(activity.videoPath);
                        activity.rl_download_offLine.setVisibility(View.VISIBLE);
                        activity.tv_suggest.setVisibility(View.VISIBLE);
                        activity.rl_warm_prompt.setVisibility(View.GONE);
                    }
                }
            } else if (chapter.getChapterId() == activity.video.getChapterId()) {
                activity.videoPath = activity.createPath(false);
                activity.baiduPlayerView.setVideoPath(activity.videoPath);
                activity.rl_download_offLine.setVisibility(View.VISIBLE);
                activity.tv_suggest.setVisibility(View.VISIBLE);
                activity.rl_warm_prompt.setVisibility(View.GONE);
            }
        }
    }
}
