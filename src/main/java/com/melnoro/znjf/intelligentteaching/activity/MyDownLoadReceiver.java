/*
 * Routes download broadcasts to MyDownLoadActivity's engine. Start, success and failure pass the
 * chapter from the chapterInfo extra to the add, update and remove calls. Either delete action
 * reloads the whole book list instead.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;

class MyDownLoadReceiver extends BroadcastReceiver {

    private final MyDownLoadActivity activity;

    MyDownLoadReceiver(MyDownLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // The bundle is read before the action is checked, so every broadcast received here must
        // carry extras. The delete branches never use chapterinfo.
        ChapterInfo chapterinfo = (ChapterInfo) bundle.getSerializable("chapterInfo");
        if ("DOWNLOAD_START".equals(action)) {
            activity.engine.onChapterAdded(chapterinfo);
        } else if ("DOWNLOAD_SUCCESS".equals(action)) {
            activity.engine.onChapterUpdated(chapterinfo);
        } else if ("DOWNLOAD_FAILURE".equals(action)) {
            activity.engine.onChapterRemoved(chapterinfo);
        } else if ("DeleteAll".equals(action)) {
            activity.engine.loadBooks();
        } else if ("DeleteSingle".equals(action)) {
            activity.engine.loadBooks();
        }
    }
}
