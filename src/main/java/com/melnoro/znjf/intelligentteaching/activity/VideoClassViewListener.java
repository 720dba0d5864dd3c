/*
 * Receives layout callbacks from the player view and stores the views it hands over on
 * NewVideoClassActivity. It wires click listeners as they arrive: the back panel gets a
 * BackButtonListener and the full-screen picture a FullScreenPicClickListener. The path and
 * overlay callbacks do nothing.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.baidulibrary.view.LayoutCallback;

class VideoClassViewListener implements LayoutCallback {
	
	/**
	 * Package-visible so listeners built with this object, such as FullScreenPicClickListener,
	 * reach the activity through it.
	 */
	final NewVideoClassActivity activity;
	
	VideoClassViewListener(NewVideoClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void showLoadingPanel(LinearLayout mll_iv_back, LinearLayout mll_information) {
		activity.mll_iv_back = mll_iv_back;
		activity.mll_information = mll_information;
		activity.mll_iv_back.setOnClickListener(new BackButtonListener(this));
	}

	@Override
	public void showErrorText(LinearLayout mall_error, TextView myVideoName) {
		// Message 3 reads myVideoName, so the assignment below must happen before the handler
		// processes that message.
		activity.uiMainHandler.sendEmptyMessage(3);
		activity.myVideoName = myVideoName;
	}
	
	@Override
	public void onVideoPathSet(String path) {
	}
	
	@Override
	public void showOverlay(RelativeLayout rl_full_pic,ImageView iv_fall__pic) {
	}
	
	@Override
	public void hideOverlay(RelativeLayout rl_full_pic,ImageView iv_fall__pic) {		
	}

	/**
	 * 全屏图片控制边框的显示和隐藏
	 */
	@Override
	public void onTargetClick(RelativeLayout rl_full_pic,ImageView iv_fall_pic) {
		// Each call sets a new listener on the picture view, replacing any earlier one. The same
		// view is both the click target and the one recorded on click.
		iv_fall_pic.setOnClickListener(new FullScreenPicClickListener(this,iv_fall_pic));
	}

}
