/*
 * On a click of the fullscreen image, posts message 2 to the practice activity's uiMainHandler and
 * then passes that image to the activity's setFullSreanPic.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;
import android.widget.ImageView;

class FullScreenClickListener implements View.OnClickListener {
    private final ImageView imageView;
    FullScreenClickListener(PlayerViewListener parent, ImageView imageView) {
        this.parent = parent;

        this.imageView = imageView;
    }

    public void onClick(View v) {
        this.parent.parent.uiMainHandler.sendEmptyMessage(2);
        this.parent.parent.setFullSreanPic(this.imageView);
    }

    final PlayerViewListener parent;
}
