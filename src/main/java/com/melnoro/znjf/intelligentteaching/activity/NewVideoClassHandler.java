/*
 * Runs NewVideoClassActivity's UI messages on the looper it is built with, dispatching on
 * msg.what. Message 1 reloads video info behind a progress dialog, 2 switches screen orientation,
 * and 3 shows the video name. Other codes are ignored.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;

class NewVideoClassHandler extends Handler {

    private final NewVideoClassActivity activity;

    NewVideoClassHandler(NewVideoClassActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The reload runs only while the open-wifi answer view is visible. Otherwise
                // message 1 does nothing.
                if (activity.tv_answer_open_wifi.getVisibility() == View.VISIBLE) {
                    ProgressDialogUtils.showDialog(activity);
                    activity.getVideoInfo(activity.video);
                }
                break;
            case 2:
                // A false currentOrientation hides the information panel and requests portrait,
                // and true shows it and requests landscape. The flag itself is not changed here.
                if (!activity.currentOrientation) {
                    activity.mll_information.setVisibility(View.GONE);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    activity.mll_information.setVisibility(View.VISIBLE);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case 3:
                // Both video and myVideoName must be set by the time this message is handled.
                activity.myVideoName.setText(activity.video.getVideoName());
                break;
            default:
                break;
        }
    }
}
