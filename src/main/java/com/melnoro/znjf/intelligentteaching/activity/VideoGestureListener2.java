package com.melnoro.znjf.intelligentteaching.activity;

import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap changes the scaling mode, and vertical drags at the screen edges adjust volume or
 * brightness.
 */
class VideoGestureListener2 extends GestureDetector.SimpleOnGestureListener {
	VideoGestureListener2(VideoPracticeActivity activity) {

		super();
		this.activity = activity;

	}

	final VideoPracticeActivity activity;

	@Override
	public boolean onDoubleTap(MotionEvent e) {

		// The scaling mode changes only when currentOrientation is false, but the tap is always
		// consumed.
		if (!activity.currentOrientation) {

			if (activity.isFullScreen) {

				activity.mVV.setVideoScalingMode(2);
				activity.isFullScreen = false;
			} else {
				activity.mVV.setVideoScalingMode(1);
				activity.isFullScreen = true;
			}

		}

		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// When currentOrientation is true, scrolls are left unhandled.
		if (activity.currentOrientation) {
			return false;
		}

		float mOldX = e1.getX(), mOldY = e1.getY();

		int y = (int) e2.getRawY();

		Display disp = activity.getWindowManager().getDefaultDisplay();

		int windowWidth = disp.getWidth();
		
		int windowHeight = disp.getHeight();

		// right fifth of the screen controls volume, left fifth brightness
		if (mOldX > windowWidth * 4.0 / 5)
		{
			Log.i("TAG", "volume x" + e1.getX() + "volume y" + e1.getY());
			// The change is a fraction of screen height, for example (600 - 400) / 1000 = 0.2.
			activity.onVolumeSlide((mOldY - y) / windowHeight);
		}
		else if (mOldX < windowWidth / 5.0)
		{
			Log.i("TAG", "brightness x" + e1.getX() + "brightness y" + e1.getY());
			activity.onBrightnessSlide((mOldY - y) / windowHeight);
		}

		return super.onScroll(e1, e2, distanceX, distanceY);

	}

}
