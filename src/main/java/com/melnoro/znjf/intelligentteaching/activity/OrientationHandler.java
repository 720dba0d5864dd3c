/*
 * Applies NewVideoPracticeActivity's requested screen orientation when message 2 arrives, reading
 * currentOrientation when the message is handled, not when it was sent; other codes are ignored.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class OrientationHandler extends Handler {
    OrientationHandler(NewVideoPracticeActivity parent, Looper currentLooper) {
        super(currentLooper);

        this.parent = parent;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // currentOrientation false asks for portrait; true asks for landscape.
                if (!this.parent.currentOrientation)
                    this.parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    this.parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }

    final NewVideoPracticeActivity parent;
}
