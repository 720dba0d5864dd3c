package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Message;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

/**
 * Message 2 hides the controls, 3 handles lost network, and 4 shows the stopped state; both 3 and
 * 4 pause playback.
 */
class PracticeNetworkHandler extends Handler {
    final VideoPracticeActivity activity;

    PracticeNetworkHandler(VideoPracticeActivity videoPracticeActivity) {
        this.activity = videoPracticeActivity;
    }

    @Override
    public void handleMessage(Message what) {
        switch (what.what) {
            case 2:
                // Visibility codes are View constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE. The back
                // button shows only when currentOrientation is true.
                if (this.activity.currentOrientation) {
                    this.activity.video_back.setVisibility(4);
                } else {
                    this.activity.video_back.setVisibility(8);
                }
                this.activity.mController.setVisibility(4);
                // Records that the control bar is now hidden.
                this.activity.barShow = false;
                return;
            case 3:
                this.activity.iv_video_info_icon.setImageResource(R.drawable.video_end);
                if (this.activity.currentOrientation) {
                    this.activity.video_back.setVisibility(0);
                } else {
                    this.activity.video_back.setVisibility(8);
                }
                this.activity.mController.setVisibility(0);
                // The icon is switched to play before pausing, so the button offers to resume.
                this.activity.mPlaybtn.setImageResource(R.drawable.mediacontroller_play_button);
                this.activity.mVV.pause();
                if (this.activity.isVideo) {
                    this.activity.iv_znjf_icon.setVisibility(8);
                    this.activity.ll_video_info_icon.setVisibility(0);
                }
                ToastUtils.showToast(this.activity, "亲，请确认网络已开启");
                return;
            case 4:
                // Same back-button mapping as case 3: shown when true, removed when false.
                if (this.activity.currentOrientation) {
                    this.activity.video_back.setVisibility(0);
                } else {
                    this.activity.video_back.setVisibility(8);
                }
                this.activity.mController.setVisibility(0);
                if (this.activity.isVideo) {
                    this.activity.iv_znjf_icon.setVisibility(8);
                    this.activity.ll_video_info_icon.setVisibility(0);
                }
                this.activity.iv_video_info_icon.setImageResource(R.drawable.video_end);
                this.activity.mPlaybtn.setImageResource(R.drawable.mediacontroller_play_button);
                // Unlike the similar handler in VideoClassActivity, this case also pauses
                // playback.
                this.activity.mVV.pause();
                return;
            default:
                return;
        }
    }
}
