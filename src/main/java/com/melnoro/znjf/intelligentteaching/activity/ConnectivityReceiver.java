/*
 * On a connectivity change, and only when NewVideoClassActivity reports the network open, sends
 * message 1 to its main handler; every other case is ignored.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registered while the lesson screen is visible: when a network is up again, message 1 reloads the
 * answer if the open-Wi-Fi prompt is showing.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    private final NewVideoClassActivity activity;

    ConnectivityReceiver(NewVideoClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check stops any other broadcast delivered here from triggering the reload.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && activity.isNetworkOpen()) {
            activity.uiMainHandler.sendEmptyMessage(1);
        }
    }
}
