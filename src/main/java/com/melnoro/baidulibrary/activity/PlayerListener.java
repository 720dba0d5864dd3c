/*
 * Answers the player view's layout callbacks for VideoPlayerActivity: it reveals the information
 * bar, wires the back area to close the activity, shows the video name as the title text, and
 * hides the full-screen layout on a target click. Overlay show and hide events are handed on to
 * the activity's FullScreenCallback, which stays null until setCallBack is called. The video name
 * comes from the launching intent and may be null.
 */
package com.melnoro.baidulibrary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.baidulibrary.view.LayoutCallback;

class PlayerListener implements LayoutCallback {
	final VideoPlayerActivity activity;
	private final String videoName;

	PlayerListener(VideoPlayerActivity videoPlayerActivity, String videoName) {
		activity = videoPlayerActivity;
		this.videoName = videoName;
	}

	/**
	 * 显示第二个布局，点击第一个布局时关闭页面
	 */
	@Override
	public void showLoadingPanel(LinearLayout backLayout, LinearLayout informationLayout) {
		// Visibility is changed only from GONE, so a view already shown or INVISIBLE keeps its
		// current state.
		if (informationLayout.getVisibility() == View.GONE) {
			informationLayout.setVisibility(View.VISIBLE);
		}
		// Each call installs a new listener, which replaces the previous one, so repeated calls
		// never stack several finish handlers.
		backLayout.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public void onVideoPathSet(String videoPath) {
	}

	@Override
	public void showErrorText(LinearLayout titleLayout, TextView text) {
		// The title shows the name given at construction; a null name from the intent leaves the
		// text empty.
		text.setText(videoName);
	}

	@Override
	public void showOverlay(RelativeLayout layout, ImageView fullScreenIcon) {
		// With no callback registered the event is dropped, so overlay changes need setCallBack to
		// have run first.
		if (activity.callBack != null) {
			activity.callBack.onFullScreenClick(layout, fullScreenIcon);
		}
	}

	@Override
	public void hideOverlay(RelativeLayout layout, ImageView fullScreenIcon) {
		if (activity.callBack != null) {
			activity.callBack.onSmallScreenClick(layout, fullScreenIcon);
		}
	}

	@Override
	public void onTargetClick(RelativeLayout fullScreenLayout, ImageView fullScreenIcon) {
		// Only a visible layout is set to GONE; an INVISIBLE or already GONE layout is left
		// untouched.
		if (fullScreenLayout.getVisibility() == View.VISIBLE) {
			fullScreenLayout.setVisibility(View.GONE);
		}
	}

}
