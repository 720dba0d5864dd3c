/*
 * Caches one download row's views so recycled rows skip repeated lookups;
 * DownloadBookAdapter.updateProgress writes count and size text through the adapter's current
 * holder.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Description: 下载列表条目的视图持有类 <br>
 */
public class DownloadViewHolder {
    final DownloadBookAdapter outer;
    // 课本的图片
    ImageView coverView;
    // 动画
    ImageView loadingIcon;
    /**
     * 文件大小 课本名称 已完成数量
     */
    TextView sizeView, nameView, numView;
    // 下载状态 已经下载完成状态和下载状态
    RelativeLayout modeLayout, modeLayout2;

    public DownloadViewHolder(DownloadBookAdapter adapter) {
        this.outer = adapter;
    }
}
