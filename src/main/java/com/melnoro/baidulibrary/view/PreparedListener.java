/*
 * Runs when the video is prepared. It clears seeking, sets playerState to PLAYER_PREPARED, posts
 * messages 1, 7 and 9 to uiHandler, and posts message 1 to timerHandler five seconds later.
 */
package com.melnoro.baidulibrary.view;

import android.util.Log;

import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;

class PreparedListener implements OnPreparedListener {
    final BaiduPlayerView playerView;

    PreparedListener(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public void onPrepared() {
        this.playerView.seeking = false;
        Log.d("www", "onPrepared");
        this.playerView.playerState = PlayerState.PLAYER_PREPARED;
        Log.i("TAG3", "onPrepared--->");
        this.playerView.uiHandler.sendEmptyMessage(1);
        this.playerView.timerHandler.sendEmptyMessageDelayed(1, 5000);
        this.playerView.uiHandler.sendEmptyMessage(7);
        this.playerView.uiHandler.sendEmptyMessage(9);
    }
}
