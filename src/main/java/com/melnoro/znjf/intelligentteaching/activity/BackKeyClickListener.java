/*
 * Click listener that calls pressBacKey on the NewVideoPracticeActivity reached through its
 * PlayerViewListener parent.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;

class BackKeyClickListener implements View.OnClickListener {
    BackKeyClickListener(PlayerViewListener parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        this.parent.parent.pressBacKey();
    }

    final PlayerViewListener parent;
}
