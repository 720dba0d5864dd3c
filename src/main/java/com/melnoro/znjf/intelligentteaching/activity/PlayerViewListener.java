/*
 * Layout callback from the player view that hands parts of the player's layout back to
 * NewVideoPracticeActivity. It stores the top control and back-button layouts and wires the back
 * button. It sets the video name when a video is loaded, and stores and wires the fullscreen
 * image. The other callbacks do nothing.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.baidulibrary.view.LayoutCallback;

class PlayerViewListener
        implements LayoutCallback {
    PlayerViewListener(NewVideoPracticeActivity parent) {
        this.parent = parent;
    }

    public void showLoadingPanel(LinearLayout backBtnLayout, LinearLayout mTopContrl) {
        this.parent.mll_information = mTopContrl;
        this.parent.mll_iv_back = backBtnLayout;
        this.parent.mll_iv_back.setOnClickListener(new BackKeyClickListener(this));
    }

    public void hideOverlay(RelativeLayout mErrorTextLayout, ImageView mPauseImage) {
    }

    public void showErrorText(LinearLayout mLoadingLayout, TextView mVideoNameText) {
        // Without a video, the name view is neither stored nor set, so mVideoName keeps its
        // previous value.
        if (this.parent.video != null) {
            this.parent.mVideoName = mVideoNameText;
            this.parent.mVideoName.setText(this.parent.video.getVideoName());
        }
    }

    public void onTargetClick(RelativeLayout mSpeedIndicatorLayout, ImageView mFullscreenPic) {
        this.parent.mImageView = mFullscreenPic;
        mFullscreenPic.setOnClickListener(new FullScreenClickListener(this, mFullscreenPic));
    }

    public void onVideoPathSet(String videoPath) {
    }

    public void showOverlay(RelativeLayout mOverlayLayout, ImageView mPauseImage) {
    }

    final NewVideoPracticeActivity parent;
}
