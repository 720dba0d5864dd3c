/*
 * Callback contract a host implements to decorate the player. Most methods receive the layouts or
 * views they may change, and onVideoPathSet receives the path that started playing.
 */
package com.melnoro.baidulibrary.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public interface LayoutCallback {
    void showLoadingPanel(LinearLayout backLayout, LinearLayout informationLayout);

    void showErrorText(LinearLayout titleLayout, TextView titleText);

    void showOverlay(RelativeLayout relativeLayout, ImageView imageView);

    void onVideoPathSet(String videoPath);

    void hideOverlay(RelativeLayout relativeLayout, ImageView imageView);

    void onTargetClick(RelativeLayout fullScreenLayout, ImageView fullScreenIcon);
}
