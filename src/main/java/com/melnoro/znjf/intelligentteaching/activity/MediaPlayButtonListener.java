package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.support.FileUtils;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

class MediaPlayButtonListener implements View.OnClickListener {

    private final MediaPlayerActivity activity;

    MediaPlayButtonListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Playback needs either the local file at videoPath or a network connection. With neither,
        // only a toast is shown and the play state is left unchanged.
        if (!FileUtils.fileExists(activity.videoPath) && !NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, "亲，请开启网络");
        } else {
            // isPlaying, the pause overlay and the button icon must change together, or the next
            // tap toggles the wrong way.
            if (activity.isPlaying) {
                activity.iv_pause.setVisibility(View.VISIBLE);
                activity.isPlaying = false;
                activity.mPlaybtn.setImageResource(R.drawable.mediacontroller_play_button);
                activity.mVV.pause();
            } else {
                activity.isPlaying = true;
                activity.iv_pause.setVisibility(View.GONE);
                // When the player is idle, message 0 is posted to mEventHandler in addition to the
                // resume call below.
                if (activity.mPlayerStatus == PlayerStatus.PLAYER_IDLE) {
                    activity.mEventHandler.sendEmptyMessage(0);
                }
                activity.mPlaybtn.setImageResource(R.drawable.mediacontroller_pause_button);
                activity.mVV.resume();
            }
        }
    }
}
