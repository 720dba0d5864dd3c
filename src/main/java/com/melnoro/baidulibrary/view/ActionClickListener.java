/*
 * Forwards a click to controlBinder's onTargetClick with the full-screen layout and its icon, and
 * ignores the click while no controlBinder is set.
 */
package com.melnoro.baidulibrary.view;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final BaiduPlayerView playerView;

    ActionClickListener(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public void onClick(View v) {
        if (this.playerView.controlBinder != null) {
            this.playerView.controlBinder.onTargetClick(this.playerView.fullScreenView, this.playerView.fullScreenIcon);
        }
    }
}
