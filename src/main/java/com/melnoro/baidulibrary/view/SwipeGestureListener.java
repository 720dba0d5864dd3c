/*
 * Turns vertical drags near the left and right edges of the player into brightness and volume
 * changes. Drags that start in the middle three fifths of the width are ignored.
 */
package com.melnoro.baidulibrary.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BaiduPlayerView playerView;

    SwipeGestureListener(BaiduPlayerView baiduPlayerView) {
        this.playerView = baiduPlayerView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float x = e1.getX();
        float y = e1.getY();
        // Movement is measured from where the gesture started, not from the previous scroll event,
        // so the delta grows over the whole drag.
        int y2 = (int) e2.getY();
        int width = playerView.getWidth();
        int height = playerView.getHeight();
        // Right fifth of the view adjusts volume, left fifth adjusts brightness
        if (x > width * 4.0 / 5.0) {
            // An upward drag gives a positive delta, and dragging the full height changes volume
            // by 0.5. For example, height 1000 and a 400 px rise give 0.2.
            playerView.adjustVolume((y - y2) / ((float) (height * 2)));
            playerView.volumeGestureActive = true;
        } else if (x < width / 5.0) {
            // Brightness divides by the full height, so the same rise gives twice the change: 400
            // px over 1000 gives 0.4.
            playerView.adjustBrightness((y - y2) / ((float) height));
            playerView.volumeGestureActive = true;
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
