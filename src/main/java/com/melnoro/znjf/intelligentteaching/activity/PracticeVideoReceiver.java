/*
 * Keeps NewVideoPracticeActivity's playback source and download rows in step with download
 * broadcasts. DOWNLOAD_SUCCESS for the same video id switches mVV to the local file and swaps the
 * download row and suggestion for the prompt. DeleteAll and DeleteSingle go back to the online
 * path from createPath(false) and show the download row and suggestion again. That is skipped when
 * a stored record, or for chapter-less videos an existing file with a record, keeps local
 * playback. Each new videoPath is pushed to mVV at once.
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

class PracticeVideoReceiver extends BroadcastReceiver {
    PracticeVideoReceiver(NewVideoPracticeActivity parent) {
        this.parent = parent;
    }

    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();        //通过比较Action，执行不同的操作

        if ("DOWNLOAD_SUCCESS".equals(action)) {
            Video video = (Video) bundle.getSerializable("video");
            // Broadcasts for other videos are ignored; matching is by video id, not by path.
            if (this.parent.video.getVideoId() == video.getVideoId()) {
                this.parent.videoPath = video.getLocalDataSavePath();

                this.parent.mVV.setVideoPath(this.parent.videoPath);

                this.parent.rl_download_offLine.setVisibility(View.GONE);
                this.parent.rl_warm_prompt.setVisibility(View.VISIBLE);

                this.parent.tv_suggest.setVisibility(View.GONE);
            }
        } else if ("DeleteAll".equals(action)) {
            Video video = this.parent.dao.findVideoByPath(this.parent.video.getMediapath());
            if (video == null) {
                // With no record, playback falls back to the online URL and the download
                // row comes back.
                this.parent.videoPath = this.parent.createPath(false);

                this.parent.mVV.setVideoPath(this.parent.videoPath);

                this.parent.rl_download_offLine.setVisibility(View.VISIBLE);

                this.parent.tv_suggest.setVisibility(View.VISIBLE);

                this.parent.rl_warm_prompt.setVisibility(View.GONE);
            } else {
                // With a record still present, the local save path is reapplied but the row
                // visibilities are left unchanged.
                this.parent.videoPath = video.getLocalDataSavePath();

                this.parent.mVV.setVideoPath(this.parent.videoPath);
            }
        } else if ("DeleteSingle".equals(action)) {
            ChapterInfo chapter = (ChapterInfo) bundle.getSerializable("chapterInfo");
            // Chapter id 0 skips the chapter comparison: if the current file is gone it resets to
            // online, and if it exists the store's record for the media path decides.
            if (this.parent.video.getChapterId() == 0) {
                if (!FileUtils.isFileExists(this.parent.videoPath)) {
                    this.parent.videoPath = this.parent.createPath(false);

                    this.parent.mVV.setVideoPath(this.parent.videoPath);

                    this.parent.rl_download_offLine.setVisibility(View.VISIBLE);

                    this.parent.tv_suggest.setVisibility(View.VISIBLE);

                    this.parent.rl_warm_prompt.setVisibility(View.GONE);
                } else {
                    // A surviving file keeps local playback only if the store still has a record
                    // for this media path.
                    Video video = this.parent.dao.findVideoByPath(this.parent.video.getMediapath());
                    if (video == null) {
                        this.parent.videoPath = this.parent.createPath(false);

                        this.parent.mVV.setVideoPath(this.parent.videoPath);

                        this.parent.rl_download_offLine.setVisibility(View.VISIBLE);

                        this.parent.tv_suggest.setVisibility(View.VISIBLE);

                        this.parent.rl_warm_prompt.setVisibility(View.GONE);
                    } else {
                        this.parent.videoPath = video.getLocalDataSavePath();

                        this.parent.mVV.setVideoPath(this.parent.videoPath);
                    }
                }

            } else if (chapter.getChapterId() == this.parent.video.getChapterId()) {
                // Reached only when the deleted chapter is this video's chapter; deletions
                // elsewhere leave the source untouched.
                this.parent.videoPath = this.parent.createPath(false);

                this.parent.mVV.setVideoPath(this.parent.videoPath);

                this.parent.rl_download_offLine.setVisibility(View.VISIBLE);

                this.parent.tv_suggest.setVisibility(View.VISIBLE);

                this.parent.rl_warm_prompt.setVisibility(View.GONE);
            }
        }
    }

    final NewVideoPracticeActivity parent;
}
