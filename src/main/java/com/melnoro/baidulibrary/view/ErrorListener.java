/*
 * Reports a player error by setting the view back to idle, flagging errorOccurred and handing the
 * error code to timerHandler, which shows it on the UI thread.
 */
package com.melnoro.baidulibrary.view;

import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;

class ErrorListener implements OnErrorListener {
    final BaiduPlayerView playerView;

    ErrorListener(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public boolean onError(int what, int extra) {
        // Back to idle, so a retry prepares again; PrepareHandler then resumes at savedPosition.
        this.playerView.playerState = PlayerState.PLAYER_IDLE;
        this.playerView.errorOccurred = true;
        // UiHandler message 2 takes the error code as an Integer.
        this.playerView.timerHandler.obtainMessage(2, Integer.valueOf(what)).sendToTarget();
        return true;
    }
}
