package com.melnoro.znjf.intelligentteaching.activity;

import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

class MediaGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final MediaPlayerActivity activity;

    MediaGestureListener(MediaPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // A double tap switches between scaling modes 2 and 1 and flips isFullScreen. Returning
        // true consumes the event.
        if (activity.isFullScreen) {
            activity.mVV.setVideoScalingMode(2);
            activity.isFullScreen = false;
        } else {
            activity.mVV.setVideoScalingMode(1);
            activity.isFullScreen = true;
        }
        return true;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //当手指滑动时，记录滑动点坐标及当前屏幕宽高  e1 起始坐标  e2 当前坐标
        float mOldX = e1.getX(), mOldY = e1.getY();
        int y = (int) e2.getRawY();

        Display disp = activity.getWindowManager().getDefaultDisplay();
        int windowWidth = disp.getWidth();
        int windowHeight = disp.getHeight();

        // Only the outer fifths of the screen react. On a display 1000 px wide, a drag starting
        // right of 800 changes volume, one starting left of 200 changes brightness, and the middle
        // does nothing.
        if (mOldX > windowWidth * 4.0 / 5) {//右侧滑动，调节音量
            Log.i("MediaPlayerActivity1", "volume x" + e1.getX() + "volume y" + e1.getY());
            // The value passed is the upward distance as a fraction of screen height. Starting at
            // 900 and now at 600 on a screen 1200 high gives 0.25. Dragging down gives a negative
            // value.
            activity.onVolumeSlide((mOldY - y) / windowHeight);
        } else if (mOldX < windowWidth / 5.0) {//左侧滑动，调节亮度
            Log.i("MediaPlayerActivity1", "brightness x" + e1.getX() + "brightness y" + e1.getY());
            activity.onBrightnessSlide((mOldY - y) / windowHeight);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
