/*
 * Updates one download row from the chapter copies the speed monitor posts, but only while a copy
 * is in status 6. It shows the speed, the done/total text and the percent.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.os.Handler;
import android.os.Message;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;

import java.text.DecimalFormat;

class ProgressHandler extends Handler {
    private final ViewHolder holder;
    final DownloadAdapter adapter;

    ProgressHandler(DownloadAdapter downloadAdapter, ViewHolder holder) {
        this.adapter = downloadAdapter;
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ChapterInfo chapter = (ChapterInfo) msg.obj;
        if (chapter.getIsDownLoading() == 6) {
            if (msg.arg1 != -1) {
                // arg1 is divided as an int before widening. So 2,097,152 gives 2048 and shows
                // "2.0MB/s", and 51,200 gives 50 and shows "50kb/s"; -1 shows a checking message
                // instead.
                float speed = msg.arg1/1024;
                if (speed >= 1024) {
                    DecimalFormat df = new DecimalFormat("#.0");
                    holder.rightText.setText(df.format(speed/1024) + "MB/s");
                } else {
                    holder.rightText.setText((int)speed + "kb/s");
                }
            } else {
                holder.rightText.setText("正在检测");
            }
            holder.leftText.setText(adapter.formatSizeText(chapter));
            holder.progressBar.setProgress((int) adapter.calcProgress(chapter));
        }
    }
}
