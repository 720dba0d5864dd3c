package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

/**
 * Toggles play and pause. A null video only shows the no-video toast.
 */
class PlayClickListener implements View.OnClickListener {
    final VideoClassActivity activity;

    PlayClickListener(VideoClassActivity videoClassActivity) {
        this.activity = videoClassActivity;
    }

    // A downloaded video (state 4) plays without network
    @Override
    public void onClick(View v) {
        if (this.activity.video != null) {
            if (this.activity.video.getIsDownLoading() == 4 || NetworkUtils.isNetworkAvailable(this.activity)) {
                // The toggle follows the player's real playing state, not a stored flag.
                if (this.activity.mVV.isPlaying()) {
                    this.activity.videoPause();
                    return;
                } else {
                    this.activity.videoPaly();
                    return;
                }
            }
            ToastUtils.showToast(this.activity, "亲，请开启网络");
            return;
        }
        ToastUtils.showToast(this.activity, "亲，没有此视频");
    }
}
