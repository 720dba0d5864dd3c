/*
 * Main-thread handler for QuestionDetailsActivity: message 1 makes the activity's details engine
 * fetch from the network, and any other message code is ignored.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DetailsHandler extends Handler {
    DetailsHandler(QuestionDetailsActivity parent, Looper currentLooper) {
        super(currentLooper);

        this.parent = parent;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.parent.detailsEngine.fetchFromNetwork();
                break;
        }
    }

    final QuestionDetailsActivity parent;
}
