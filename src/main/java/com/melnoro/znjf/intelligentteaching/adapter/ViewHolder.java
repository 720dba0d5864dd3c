/*
 * Holds one download row's widgets, looked up once in DownloadAdapter.getView and stored as the
 * row's tag, so that cached rows, listeners and ProgressHandler reach them directly.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder {
    TextView leftText;
    TextView extraText;
    public TextView rightText;
    public ProgressBar progressBar;
    TextView titleText;
    ImageView deleteButton;
    CheckBox checkBox;
    LinearLayout container;
    final DownloadAdapter adapter;
    public ViewHolder(DownloadAdapter downloadAdapter){
        this.adapter = downloadAdapter;
    }
}
