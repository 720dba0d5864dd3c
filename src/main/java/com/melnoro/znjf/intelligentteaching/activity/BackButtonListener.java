/*
 * Click listener that forwards every click to backPressed on the activity held by its
 * VideoClassViewListener parent.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

class BackButtonListener
        implements View.OnClickListener {
    BackButtonListener(VideoClassViewListener parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        this.parent.activity.backPressed();
    }

    final VideoClassViewListener parent;
}
