/*
 * Handles a download dialog button for one chapter: it closes the dialog and passes the chapter
 * and its row holder to ChapterDownloadAdapter.markWaitingForWifi.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.DialogInterface;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;

/**
 * 对话框按钮的点击监听
 */
class WaitForWifiListener implements DialogInterface.OnClickListener {
    /**
     * The dialog's "wifi自动下载" button; the holder is kept so the row that was tapped is the one
     * that gets updated.
     */
    private final ChapterViewHolder holder;
    /**
     * The chapter is captured when the dialog is built, so it is the chapter of the row that
     * opened the dialog.
     */
    private final ChapterInfo chapterInfo;

    final ChapterDownloadAdapter adapter;
    
    WaitForWifiListener(ChapterDownloadAdapter adapter, ChapterInfo chapterInfo, ChapterViewHolder holder) {
        this.adapter = adapter;
        this.chapterInfo = chapterInfo;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes first, then this chapter waits for Wi-Fi (state 8).
        dialog.dismiss();
        adapter.markWaitingForWifi(chapterInfo, holder);
    }
}
