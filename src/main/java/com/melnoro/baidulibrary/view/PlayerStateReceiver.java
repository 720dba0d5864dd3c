/*
 * Reacts to screen-off, user-present, connectivity and battery broadcasts for one BaiduPlayerView.
 * Screen-off pauses active playback and sets pendingResume, and the next user unlock allows
 * resuming and posts message 10 to uiHandler. A switch to mobile data pauses a streamed video and
 * shows the data tip once. Battery broadcasts update batteryView as a percentage.
 */
package com.melnoro.baidulibrary.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.melnoro.baidulibrary.DrawableRes;

class PlayerStateReceiver extends BroadcastReceiver {
    final BaiduPlayerView playerView;

    PlayerStateReceiver(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The network info is read for every broadcast but used only by the connectivity branch,
        // and getActiveNetworkInfo returns null when no network is active.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        String action = intent.getAction();
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            if (this.playerView.playing) {
                this.playerView.resumeAllowed = false;
                this.playerView.playing = false;
                this.playerView.pauseIcon.setVisibility(View.VISIBLE);
                this.playerView.playPauseButton.setImageResource(DrawableRes.mediacontroller_play_button);
                this.playerView.videoView.pause();
                // Only a pause made here sets pendingResume, so unlocking after a manual pause
                // does not resume playback.
                this.playerView.pendingResume = true;
            }
        } else if ("android.intent.action.USER_PRESENT".equals(action) && this.playerView.pendingResume) {
            // pendingResume is cleared afterward, so one lock cycle sends one resume request.
            this.playerView.resumeAllowed = true;
            this.playerView.uiHandler.sendEmptyMessage(10);
            this.playerView.pendingResume = false;
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Local files and an already shown tip skip
            // this, so the tip appears once. Only connectivity changes come here, so battery
            // changes on mobile data still reach the branch below.
            if (!this.playerView.fileExists(this.playerView.videoPath) && this.playerView.playing && !this.playerView.networkTipShown) {
                this.playerView.videoView.pause();
                this.playerView.networkTip.show();
                this.playerView.networkTipShown = true;
            }
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // Converts level and scale to a percentage. For example, level 45 with scale 50 gives
            // 45*100/50 = 90. Multiplying before dividing keeps the integer division from
            // truncating to 0, and a missing scale extra defaults to 100.
            playerView.batteryView.setPower(intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100));
        }
    }
}
