/*
 * Runs a full-screen video screen around a BaiduPlayerView. onCreate reads the path and name from
 * intent extras, gives the view the path and a PlayerListener, then starts playback. The lifecycle
 * methods hand pause, restart, resume and destroy on to the view. The optional FullScreenCallback
 * set through setCallBack is read by PlayerListener each time an overlay event arrives.
 */
package com.melnoro.baidulibrary.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melnoro.baidulibrary.IdRes;
import com.melnoro.baidulibrary.LayoutRes;
import com.melnoro.baidulibrary.view.BaiduPlayerView;

public class VideoPlayerActivity extends Activity {
	private BaiduPlayerView baiduPlayerView;
	/**
	 * Package-visible so PlayerListener can read it; it stays null until setCallBack is called.
	 */
	FullScreenCallback callBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_video_player);
		baiduPlayerView = (BaiduPlayerView) findViewById(IdRes.baidu_player_view);
		// Both extras are read without defaults, so a launching intent missing either key yields
		// null here.
		String videoPath = getIntent().getStringExtra("videoPath");
		String videoName = getIntent().getStringExtra("videoName");
		baiduPlayerView.setVideoPath(videoPath);
		// Path and listener are both set before startPlayback, so the view has its source and
		// callbacks in place before playback begins.
		baiduPlayerView.setLisenter(new PlayerListener(this, videoName));
		baiduPlayerView.startPlayback();// 播放视频
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baiduPlayerView.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		baiduPlayerView.showPauseState();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		baiduPlayerView.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		baiduPlayerView.onResume();
	}

	public void setCallBack(FullScreenCallback callBack) {
		this.callBack = callBack;
	}

}
