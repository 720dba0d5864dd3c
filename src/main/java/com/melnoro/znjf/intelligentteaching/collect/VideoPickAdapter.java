/*
 * A video list inside a ChooseBookDialog: picking a video shows the progress dialog, asks the
 * controller to request that video's question, then closes the dialog.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.app.Activity;

import com.melnoro.znjf.intelligentteaching.adapter.VideoListAdapter;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.view.ChooseBookDialog;

import java.util.List;

class VideoPickAdapter extends VideoListAdapter {

	final BookSearchController detailPage;
	private final ChooseBookDialog dialog;

	/**
	 * videos is a raw List, passed straight to VideoListAdapter.
	 */
	VideoPickAdapter(BookSearchController detailPage, Activity activity, List videos, ChooseBookDialog dialog) {
		super(activity, videos);
		this.detailPage = detailPage;
		this.dialog = dialog;
	}

	@Override
	public void onVideoSelected(Video video) {
		ProgressDialogUtils.showDialog(detailPage.activity);
		detailPage.requestVideoByQuestion(video);
		dialog.dismiss();
	}

}
