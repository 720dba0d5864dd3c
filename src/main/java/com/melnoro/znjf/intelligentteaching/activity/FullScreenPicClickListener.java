/*
 * Click handler for the full-screen picture. It posts message 2 to the activity's main handler,
 * records the clicked ImageView as mImageView, then passes that view to setFullSreanPic.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.view.View;
import android.widget.ImageView;

class FullScreenPicClickListener implements View.OnClickListener {

	private final VideoClassViewListener owner;

	private final ImageView imageView;

	FullScreenPicClickListener(VideoClassViewListener owner, ImageView imageView) {

		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		owner.activity.uiMainHandler.sendEmptyMessage(2);
		owner.activity.mImageView = imageView;
		owner.activity.setFullSreanPic(imageView);
	}
}
