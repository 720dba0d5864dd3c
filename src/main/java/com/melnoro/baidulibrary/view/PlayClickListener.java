/*
 * Handles a click that starts playback. With no network it only shows a toast; otherwise it
 * switches the UI to the playing look and posts message 0 to eventHandler.
 */
package com.melnoro.baidulibrary.view;

import android.view.View;
import android.widget.Toast;

import com.melnoro.baidulibrary.DrawableRes;
import com.melnoro.baidulibrary.utils.NetworkUtils;

class PlayClickListener implements View.OnClickListener {
    final BaiduPlayerView playerView;

    PlayClickListener(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(this.playerView.context)) {
            Toast.makeText(this.playerView.context, "请检测网络", Toast.LENGTH_SHORT).show();
            return;
        }
        this.playerView.pauseIcon.setVisibility(View.GONE);
        this.playerView.playPauseButton.setImageResource(DrawableRes.mediacontroller_pause_button);
        this.playerView.eventHandler.sendEmptyMessage(0);
        this.playerView.errorLayout.setVisibility(View.GONE);
        // UiHandler's error case makes this button unclickable, and this line makes it clickable
        // again.
        this.playerView.playPauseButton.setClickable(true);
    }
}
