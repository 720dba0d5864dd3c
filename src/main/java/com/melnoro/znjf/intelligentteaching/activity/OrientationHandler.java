package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Applies the requested screen orientation on the given looper.
 */
class OrientationHandler extends Handler {
    OrientationHandler(NewVideoPracticeActivity parent, Looper currentLooper) {
        super(currentLooper);

        this.parent = parent;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // currentOrientation false asks for portrait (1); true asks for landscape (0).
                if (!this.parent.currentOrientation)
                    this.parent.setRequestedOrientation(1);
                else
                    this.parent.setRequestedOrientation(0);
                break;
        }
    }

    final NewVideoPracticeActivity parent;
}
