package com.melnoro.baidulibrary.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Host hooks for panel styling; PrepareHandler calls onVideoPathSet once per firstPlay cycle.
 */
public interface LayoutCallback {
    void showLoadingPanel(LinearLayout linearLayout, LinearLayout linearLayout2);

    void showErrorText(LinearLayout linearLayout, TextView textView);

    void showOverlay(RelativeLayout relativeLayout, ImageView imageView);

    void onVideoPathSet(String str);

    void hideOverlay(RelativeLayout relativeLayout, ImageView imageView);

    void onTargetClick(RelativeLayout relativeLayout, ImageView imageView);
}
