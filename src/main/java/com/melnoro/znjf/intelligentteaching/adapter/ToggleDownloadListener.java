/*
 * Turns a tap on a row's checkbox into a start or pause request for its chapter. A CheckBox flips
 * its checked state before calling the click listener, so isChecked here gives the new state. When
 * checked, it shows the waiting icon and sends what 1. When unchecked, it sets status 3 locally,
 * shows the paused text and sends what 2. Both messages carry the chapter as obj.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.os.Message;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;

class ToggleDownloadListener implements View.OnClickListener {
    private final ViewHolder holder;
    private final ChapterInfo chapter;
    final DownloadAdapter adapter;

    ToggleDownloadListener(DownloadAdapter downloadAdapter, ViewHolder holder, ChapterInfo chapter) {
        this.adapter = downloadAdapter;
        this.holder = holder;
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v) {
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setBackgroundDrawable(adapter.activity.getResources().getDrawable(
                    R.drawable.waitting));
            holder.rightText.setText("");
            Message msg = adapter.handler.obtainMessage();
            holder.checkBox.setChecked(true);
            msg.what = 1;
            msg.obj = chapter;
            adapter.handler.sendMessage(msg);
        } else {
            holder.checkBox.setBackgroundDrawable(adapter.activity.getResources().getDrawable(
                    R.drawable.btn_download));
            chapter.setIsDownLoading(3);
            holder.rightText.setText("已暂停");
            Message msg = adapter.handler.obtainMessage();
            holder.checkBox.setChecked(false);
            msg.what = 2;
            msg.obj = chapter;
            adapter.handler.sendMessage(msg);
        }

    }
}
