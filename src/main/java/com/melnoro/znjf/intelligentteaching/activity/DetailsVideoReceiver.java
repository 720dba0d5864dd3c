/*
 * Keeps QuestionDetailsActivity's videoPath and its download and prompt rows in step with download
 * broadcasts. On DOWNLOAD_SUCCESS for the question's own media, the local file becomes the path
 * and the download row is hidden in favour of the prompt. On DeleteAll or DeleteSingle it falls
 * back to an online address built from the media path and shows the download row again, unless a
 * stored record or existing file keeps local playback. It reads goodQues, the dao and videoPath,
 * and writes only videoPath and the two row visibilities.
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

class DetailsVideoReceiver extends BroadcastReceiver {
    DetailsVideoReceiver(QuestionDetailsActivity parent) {
        this.parent = parent;
    }

    public void onReceive(Context context, Intent intent) {                //取出Intent中附加的数据
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();

        if ("DOWNLOAD_SUCCESS".equals(action)) {
            Video video = (Video) bundle.getSerializable("video");
            // The broadcast path is compared both raw and with the fixed host prefix added, so a
            // match is found whether the question stores a full or a relative media path.
            if ((video.getVideoPath().equals(this.parent.goodQues.getMediapath())) || (video.getVideoPath().equals("http://media.example" + this.parent.goodQues.getMediapath()))) {
                this.parent.videoPath = video.getLocalDataSavePath();

                this.parent.rl_download_offLine.setVisibility(View.GONE);
                this.parent.rl_warm_prompt.setVisibility(View.VISIBLE);
            }
        } else if ("DeleteAll".equals(action)) {
            Video video = this.parent.dao.findVideoByPath(this.parent.goodQues.getMediapath());
            if (video == null) {
                if (this.parent.goodQues.getMediapath().startsWith("http://")) {
                    this.parent.videoPath = this.parent.goodQues.getMediapath();
                } else {
                    this.parent.videoPath = ("http://media.example" + this.parent.goodQues.getMediapath());
                }
                this.parent.rl_download_offLine.setVisibility(View.VISIBLE);

                this.parent.rl_warm_prompt.setVisibility(View.GONE);
            } else {
                this.parent.videoPath = video.getLocalDataSavePath();
            }
        } else if ("DeleteSingle".equals(action)) {
            ChapterInfo chapter = (ChapterInfo) bundle.getSerializable("chapterInfo");
            // With chapter id 0 the broadcast's chapter is not compared. Instead, whether the
            // current file exists, and then whether the store still has a record, decides between
            // local and online playback.
            if (this.parent.goodQues.getChapterId() == 0) {
                if (!FileUtils.isFileExists(this.parent.videoPath)) {
                    if (this.parent.goodQues.getMediapath().startsWith("http://")) {
                        this.parent.videoPath = this.parent.goodQues.getMediapath();
                    } else {
                        this.parent.videoPath = ("http://media.example" + this.parent.goodQues.getMediapath());
                    }

                    this.parent.rl_download_offLine.setVisibility(View.VISIBLE);

                    this.parent.rl_warm_prompt.setVisibility(View.GONE);
                } else {
                    Video video = this.parent.dao.findVideoByPath(this.parent.goodQues.getMediapath());
                    if (video == null) {
                        if (this.parent.goodQues.getMediapath().startsWith("http://")) {
                            this.parent.videoPath = this.parent.goodQues.getMediapath();
                        } else {
                            this.parent.videoPath = ("http://media.example" + this.parent.goodQues.getMediapath());
                        }

                        this.parent.rl_download_offLine.setVisibility(View.VISIBLE);

                        this.parent.rl_warm_prompt.setVisibility(View.GONE);
                    } else {
                        this.parent.videoPath = video.getLocalDataSavePath();
                    }
                }
            } else if (chapter.getChapterId() == this.parent.goodQues.getChapterId()) {
                if (this.parent.goodQues.getMediapath().startsWith("http://")) {
                    this.parent.videoPath = this.parent.goodQues.getMediapath();
                } else {
                    this.parent.videoPath = ("http://media.example" + this.parent.goodQues.getMediapath());
                }

                this.parent.rl_download_offLine.setVisibility(View.VISIBLE);

                this.parent.rl_warm_prompt.setVisibility(View.GONE);
            }
        }
    }

    final QuestionDetailsActivity parent;
}
