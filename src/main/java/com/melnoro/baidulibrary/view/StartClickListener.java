/*
 * Handles the start click. A remote video first needs a network, and on mobile data the first
 * click only shows networkTip. After that, an idle player restarts through eventHandler message 0,
 * and any other state calls sendProgressUpdate.
 */
package com.melnoro.baidulibrary.view;

import android.view.View;
import android.widget.Toast;

import com.melnoro.baidulibrary.utils.NetworkUtils;

class StartClickListener implements View.OnClickListener {
    final BaiduPlayerView playerView;

    StartClickListener(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public void onClick(View v) {
        if (!this.playerView.fileExists(this.playerView.videoPath)) {
            if (!NetworkUtils.isNetworkAvailable(this.playerView.context)) {
                Toast.makeText(this.playerView.context, "请检查网络", Toast.LENGTH_LONG).show();
                return;
            } else if (NetworkUtils.isMobileConnected(this.playerView.context) && !this.playerView.networkTipShown) {
                this.playerView.networkTip.show();
                this.playerView.videoView.pause();
                this.playerView.networkTipShown = true;
                return;
            }
        }
        if (this.playerView.playerState == PlayerState.PLAYER_IDLE) {
            this.playerView.eventHandler.sendEmptyMessage(0);
            this.playerView.seeking = true;
        } else {
            this.playerView.sendProgressUpdate();
        }
        // normalStop is cleared on both paths, so this start counts as user-driven playback.
        this.playerView.normalStop = false;
    }
}
