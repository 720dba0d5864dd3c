package com.melnoro.znjf.intelligentteaching.activity;

import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final VideoClassActivity activity;

    VideoGestureListener(VideoClassActivity videoClassActivity) {
        this.activity = videoClassActivity;
    }

    // Vertical swipe on the right fifth changes volume, on the left fifth brightness
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Swipe gestures work only when currentOrientation is false.
        if (this.activity.currentOrientation) {
            return false;
        }
        float x = e1.getX();
        float y = e1.getY();
        int y2 = (int) e2.getRawY();
        Display disp = this.activity.getWindowManager().getDefaultDisplay();
        int windowWidth = disp.getWidth();
        int windowHeight = disp.getHeight();
        // The middle three fifths do nothing. With a width of 1000, x above 800 changes volume and
        // x below 200 changes brightness.
        if (((double) x) > (4.0d * ((double) windowWidth)) / 5.0d) {
            Log.i("TAG", "volume x" + e1.getX() + "volume y" + e1.getY());
            // e1 is view-relative and e2 is raw screen y, and an upward swipe gives a positive
            // fraction: 800 to 400 on a height of 1080 gives about 0.37.
            this.activity.onVolumeSlide((y - y2) / windowHeight);
        } else if (((double) x) < ((double) windowWidth) / 5.0d) {
            Log.i("TAG", "brightness x" + e1.getX() + "brightness y" + e1.getY());
            this.activity.onBrightnessSlide((y - y2) / windowHeight);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Toggles scaling modes 1 and 2 only when currentOrientation is false, but always returns
        // true, so the double tap is consumed.
        if (!this.activity.currentOrientation) {
            if (this.activity.isFullScreen) {
                this.activity.mVV.setVideoScalingMode(2);
                this.activity.isFullScreen = false;
            } else {
                this.activity.mVV.setVideoScalingMode(1);
                this.activity.isFullScreen = true;
            }
        }
        return true;
    }
}
