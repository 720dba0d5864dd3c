/*
 * Handles a tap on a row's delete icon. It shows a progress dialog, posts a message to the
 * download screen's handler with what set to 3 and the row's chapter, lets the activity reopen its
 * download-all button, and hides the icon.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.os.Message;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;

class DeleteClickListener implements View.OnClickListener {
    private final ChapterInfo chapter;
    private final ViewHolder holder;
    final DownloadAdapter adapter;

    DeleteClickListener(DownloadAdapter downloadAdapter, ChapterInfo chapter,
                        ViewHolder holder) {
        this.adapter = downloadAdapter;
        this.chapter = chapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ProgressDialogUtils.showDialog(adapter.activity);
        // This only queues the request; the deletion happens where the handler processes what 3.
        Message msg = adapter.handler.obtainMessage();
        msg.what = 3;
        msg.obj = chapter;
        adapter.handler.sendMessage(msg);
        adapter.activity.openAllDownBtn();
        holder.deleteButton.setVisibility(View.GONE);
    }
}
