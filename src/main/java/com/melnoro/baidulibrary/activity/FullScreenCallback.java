/*
 * Lets outside code react to full-screen and small-screen requests, receiving the layout and the
 * icon it may update.
 */
package com.melnoro.baidulibrary.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public interface FullScreenCallback {
	void onFullScreenClick(RelativeLayout layout, ImageView fullScreenIcon);

	void onSmallScreenClick(RelativeLayout layout, ImageView fullScreenIcon);
}
