/*
 * Plays a list of practice videos passed in the launching intent, choosing for each one between a
 * downloaded local file and an online address, and keeps the playlist, download controls and
 * full-screen layout in step with device orientation. onCreate reads the intent extras, builds the
 * playlist, loads the first video, and, when the list is non-empty and a network is active, posts
 * the code to a server endpoint whose reply goes to a separate callback. Tapping a list item
 * repeats the same database lookup and path choice, then starts playback. The flag
 * currentOrientation is shared by the back key, close button, configuration changes and state
 * restore to choose between returning to portrait and finishing. When a record marked downloaded
 * has lost its file, the database rows for the video, its chapter and its book are rolled back.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.baidulibrary.view.BaiduPlayerView;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.adapter.VideoPlaylistAdapter;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.support.FileUtils;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

//题组播放类
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class NewVideoPracticeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	// Created in initdate; every video, chapter and book lookup and update below goes through it,
	// so it must exist before videoClass runs.
	TeachingDao dao;
	@ViewInject(id = R.id.video_view)
	BaiduPlayerView mVV;
	@ViewInject(id = R.id.tv_answer_list)
	ListView tv_answer_list;
	@ViewInject(id = R.id.tv_answer_Layout)
	LinearLayout tv_answer_Layout;
	VideoPlaylistAdapter videoClassListAdapter;
	private BroadcastReceiver receiver;
	TextView mVideoName;
	ImageView mImageView;
	LinearLayout mll_information;
	LinearLayout mll_iv_back;
	@ViewInject(id = R.id.ll_content)
	LinearLayout ll_content;
	@ViewInject(id = R.id.mediacontroller_file_name)
	TextView mFileName;
	@ViewInject(id = R.id.lv_choosebook)
	ListView lv_choosebook;// 选择剩余课本
	@ViewInject(id = R.id.ll_choose_book)
	LinearLayout ll_choose_book;// 选择剩余课本根布局
	@ViewInject(click = "bt_cancel_choose", id = R.id.bt_cancel_choose)
	Button bt_cancel_choose;// 取消
	@ViewInject(id = R.id.rl_warm_prompt)
	LinearLayout rl_warm_prompt;
	@ViewInject(id = R.id.tv_suggest)
	TextView tv_suggest;
	@ViewInject(click = "rl_download_offLine", id = R.id.rl_download_offLine)
	RelativeLayout rl_download_offLine;
	private final String TAG = "TAG";
	// Read from the intent extras in initdate and sent as the only form field by refreshData.
	String code;
	// The selected video; replaced by its database record when one is found, and read by
	// createPath and the offline download handler.
	Video video;
	Video video1;
	/** USING FOR FLUSH PRACTICE'S CONTENTS */
	private FinalHttp http;
	private HandlerThread mHandlerThread;
	// Set true after a list tap; closeVideoSwitch is the only place that resets it.
	private boolean isStopped = false;
	Handler uiMainHandler;
	// Last path chosen by createPath; getVideoIsDownLoad and onActivityResult also overwrite it.
	String videoPath = "";// 视频路径
	List<Video> videoList;// 视频列表数据源
	// True while in landscape; set by onConfigurationChanged, toggled by setFullSreanPic, and
	// cleared by the back key and list taps.
	boolean currentOrientation = false;// 是否为横屏

	@SuppressLint({ "InlinedApi", "NewApi" })
	private void initView() {
		ll_content.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// 百度SDK
		mVV.setLisenter(new PlayerViewListener(this));
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	private void initListener() {
	}

	// Expects the extras "videoList" and "code"; videoClass then reads index 0, so the list must
	// hold at least one video.
	final void initdate() {
		dao = new TeachingDaoImpl(this);
		Log.i(TAG, videoPath);
		videoList = (List<Video>) getIntent().getExtras().getSerializable("videoList");
		code = getIntent().getExtras().getString("code");
		tv_answer_list.setDivider(null);
		tv_answer_list.setVisibility(View.VISIBLE);
		tv_answer_Layout.setVisibility(View.VISIBLE);
		videoClass();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup order: the receiver is registered first, then the data and list are loaded, then
		// the player listener is attached.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_videopracticeclass);
		http = new FinalHttp();
		registerReceiver();
		initdate();
		initListener();
		initView();

		if (videoList.size() > 0 && isNetworkOpen()) {
			refreshData(code);
		}
		// The orientation handler is built on the main looper only after the first video has been
		// loaded.
		uiMainHandler = new OrientationHandler(this, getMainLooper());
	}

	// Flips both the flag and the icon together; for example, a false flag sets the focus icon and
	// becomes true.
	final void setFullSreanPic(ImageView mImageView) {
		// 旋转的点击事件
		if (mImageView != null) {
			if (currentOrientation) {
				mImageView.setBackgroundResource(R.drawable.pic_small_full_screen);
				currentOrientation = false;
			} else {
				mImageView.setBackgroundResource(R.drawable.float_window_screen_focus);
				currentOrientation = true;
			}
		}
	}

	// Both window flags are added or removed together, so full(true) and full(false) undo each
	// other.
	private void full(boolean enable) {
		if (enable) {
			// 设置全屏
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			// 取消全屏设置
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	// Starts a new background-priority thread on each call, then gives the player input focus.
	private void handerThreadInit() {
		if (mHandlerThread != null) {
			mHandlerThread = null;
		}
		mHandlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);

		mHandlerThread.start();
		mVV.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVV != null) {
			mVV.destroy();
		}
		// unregisterReceiver throws if the receiver is not registered, so the exception is caught
		// and ignored.
		try {
			unregisterReceiver(receiver);

		} catch (Exception e) {
		}
	}

	// In portrait the screen closes; in landscape only portrait is requested, and
	// onConfigurationChanged clears the flag afterwards.
	public void iv_videoclose(View v) {
		// 主屏点击关闭按钮事件
		if (!currentOrientation) {
			finish();
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	// In portrait, full(false) drops the full-screen flags; an open book chooser is closed first,
	// and only a second press finishes the screen.
	final void pressBacKey() {
		// 返回按钮点击事件
		Log.i(TAG, "onBackPressed---currentOrientation---->" + currentOrientation);
		closeVideoSwitch();
		if (!currentOrientation) {
			full(currentOrientation);
			if (ll_choose_book.getVisibility() == View.VISIBLE) {
				ll_choose_book.setVisibility(View.GONE);
			} else {
				finish();
			}
		} else {
			// The flag is cleared here before rotating, rather than waiting for
			// onConfigurationChanged.
			currentOrientation = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void closeVideoSwitch() {
		if (isStopped) {
			isStopped = false;
		}
	}

	@Override
	public void onBackPressed() {
		// 返回键点击事件
		pressBacKey();
	}

	public void updateControlBar(boolean isLockScreen) {
	}

	/**
	 * 更换横竖屏
	 * 
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the content list and shows the information bar; portrait does the
		// reverse, and full() then applies or removes full screen to match, e.g. rotating to
		// landscape sets the flag true and calls full(true).
		super.onConfigurationChanged(newConfig);
		updateControlBar(true);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			currentOrientation = true;
			// 设置全屏
			ll_content.setVisibility(View.GONE);
			mll_information.setVisibility(View.VISIBLE);
			mImageView.setBackgroundResource(R.drawable.float_window_screen_focus);
		} else {
			currentOrientation = false;
			ll_content.setVisibility(View.VISIBLE);
			mll_information.setVisibility(View.GONE);
			mImageView.setBackgroundResource(R.drawable.pic_small_full_screen);
		}
		full(currentOrientation);
	}

	// Counts any active network info as open, whether or not it is currently connected.
	public boolean isNetworkOpen() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null;
	}

	private void setVideoName(String videoname) {
	}

	// Loads the first video; when the database has a chapter record for it, that record replaces
	// it but keeps the intent copy's question type and answer.
	private void videoClass() {
		tv_answer_list.setOnItemClickListener(this);
		video = videoList.get(0);
		Video video1 = null;
		if (video != null) {
			video1 = dao.findVideoOfChapter(video);
		}
		if (video1 != null) {
			video1.setBaseQuesTypeId(video.getBaseQuesTypeId());
			video1.setAnswer(video.getAnswer());
			video = video1;
		}
		setVideoName(video.getVideoName());
		// isVideoDown also switches the download controls, so it must run before createPath reads
		// the result.
		boolean isVideoDown = isVideoDown(video);
		String videoPath = createPath(isVideoDown);

		mVV.setVideoPath(videoPath);
		if (isVideoDown) {
			tv_suggest.setVisibility(View.GONE);
		} else {
			tv_suggest.setVisibility(View.VISIBLE);

		}

		// Selected index 0 highlights the first entry, matching the video loaded above.
		videoClassListAdapter = new VideoPlaylistAdapter(NewVideoPracticeActivity.this, videoList, 0);
		tv_answer_list.setAdapter(videoClassListAdapter);
		handerThreadInit();
	}

	// Downloaded hides the download button and suggestion and shows the prompt; otherwise the
	// reverse.
	private boolean isVideoDown(Video video) {
		boolean isVideoDown = getVideoIsDownLoad(video);
		if (isVideoDown) {
			// //判断是否下载成功，如显示下载成功图片，否则显示下载按钮
			rl_download_offLine.setVisibility(View.GONE);
			rl_warm_prompt.setVisibility(View.VISIBLE);
			tv_suggest.setVisibility(View.GONE);
		} else {
			rl_download_offLine.setVisibility(View.VISIBLE);
			tv_suggest.setVisibility(View.VISIBLE);
			rl_warm_prompt.setVisibility(View.GONE);

		}
		return isVideoDown;
	}

	String createPath(boolean isVideoDown) {
		// 判断视频的地址，获取的格式是否正确，如果正确，播放成功，否则用拼接的方式播放视频
		if (isVideoDown) {
			videoPath = video.getLocalDataSavePath();
		} else {
			String mediapath = video.getMediapath();
			if (!StringUtils.isEmpty(mediapath)) {
				if (mediapath.startsWith("http://")) {
					videoPath = video.getMediapath();
				} else {
					videoPath = "http://media.example" + video.getMediapath();
				}
			} else {
				String videoPath2 = video.getVideoPath();
				if (!StringUtils.isEmpty(videoPath2)) {
					if (videoPath2.startsWith("http://")) {
						videoPath = videoPath2;
					} else {
						videoPath = "http://media.example" + videoPath2;
					}
				}
			}
		}
		return videoPath;
	}

	/**
	 * 处理点击视频目录事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Same record merge as videoClass, so a tapped item also keeps its question type and
		// answer.
		video = videoList.get(position);
		Video video1 = null;
		if (video != null) {
			video1 = dao.findVideoOfChapter(video);

		}
		if (video1 != null) {
			video1.setBaseQuesTypeId(video.getBaseQuesTypeId());
			video1.setAnswer(video.getAnswer());
			video = video1;
		}

		currentOrientation = false;
		boolean isDown = isVideoDown(video);
		String createPath = createPath(isDown);

		mVV.setVideoPath(createPath);
		mVV.startPlay();
		mVideoName.setText(video.getVideoName());
		isStopped = true;
		// Moving the adapter's selected index and invalidating the views redraws the highlight on
		// the new row.
		videoClassListAdapter.selectedIndex = position;
		tv_answer_list.invalidateViews();
	}

	// Returns true only when the record's state is 4 and its saved file exists. A state-4 record
	// with a missing file is reset, along with its chapter and book totals; any other state
	// returns false with no writes.
	private boolean getVideoIsDownLoad(Video video) {
		String subjectId = null;
		// Uses subject when it is non-null, otherwise subjectId, and writes the choice back so
		// later lookups use the same value.
		if (video == null || video.getSubject() == null) {
			subjectId = video.getSubjectId();
		} else {
			subjectId = video.getSubject();
		}
		video.setSubjectId(subjectId);
		// The record is matched on four ids: video, subject, book and chapter.
		Video v = dao.findVideo(video.getVideoId(), subjectId, video.getBookId(), video.getChapterId());
		boolean isload = false;
		// 判断是否下载成功
		if (v != null) {
			if (v.getIsDownLoading() == 4) {
				String vedioPath = v.getLocalDataSavePath();
				if (FileUtils.fileExists(v.getLocalDataSavePath())) {
					isload = true;
				} else {
					// 文件不存在时重置该视频记录
					Video vs = dao.findVideoBySavePath(vedioPath);
					// createPath, which runs next, replaces this media path with the online URL.
					videoPath = v.getMediapath();
					mVV.setVideoPath(videoPath);
					// 更改video 状态
					v.setDownloadSpeed(0);
					v.setIsDownLoading(1);
					v.setLocalDataSavePath("");
					v.setCurrentVideoSize(0);
					List<String> p = new ArrayList<String>();
					p.add("downloadSpeed");
					p.add("isDownLoading");
					p.add("localDataSavePath");
					p.add("currentVideoSize");
					// Only the four listed columns are written, on the row matching this videoId.
					dao.updateFieldList(v, "videoId=" + v.getVideoId(), p);
					p.clear();
					// 更改chapter 状态
					if (vs != null) {
						ChapterInfo chapter = dao.findChapter(video.getBookId(), vs.getChapterId(), subjectId);
						if (chapter != null) {
							// A blank object that only carries the columns listed in p2, and the
							// download count is lowered by one.
							ChapterInfo downloadnum = new ChapterInfo();
							List<String> p2 = new ArrayList<String>();
							downloadnum.setDownloadmedianum(chapter.getDownloadmedianum() - 1);
							p2.add("downloadmedianum");
							long sumVideoSize = v.getSumVideoSize();
							// 为兼容之前数据是否的升级操作
							if (sumVideoSize == 0) {
								// 如果视频总大小为0,说明时之前的视频文件直接进行的操作
								FinalDb finaldb = DbManager.getDb(getApplicationContext());
								long sizen = 0;
								List<Video> videos = finaldb.findAllByWhere(Video.class, "chapterId=" + vs.getChapterId());
								for (Video chapterVideo : videos) {
									String localDataPath = chapterVideo.getLocalDataSavePath();
									if (!StringUtils.isEmpty(localDataPath)) {
										File file = new File(localDataPath);
										long length = file.length();
										if (chapterVideo.getSumVideoSize() == 0) {
											// 给每个视频的总大小重新赋值
											chapterVideo.setSumVideoSize(length);
											finaldb.update(chapterVideo, "videoId=" + chapterVideo.getVideoId(), "sumVideoSize");
										}
										sizen = sizen + length;
									}
								}
								downloadnum.setVideoAllSize(sizen);
							} else {
								// Otherwise this video's stored total is subtracted from the
								// chapter's size.
								downloadnum.setVideoAllSize(chapter.getVideoAllSize() - sumVideoSize);
							}
							p2.add("videoAllSize");
							// A chapter in state 4 is lowered to 3, since one of its videos is no
							// longer on disk.
							if (chapter.getIsDownLoading() == 4) {
								p2.add("isDownLoading");
								downloadnum.setIsDownLoading(3);
							}
							// 添加数据
							dao.updateFieldList(downloadnum, "chapterId=" + chapter.getChapterId(), p2);
							p2.clear();
						}
					}
					// 给book表的状态进行修改
					Book book = dao.getBook(video.getBookId());
					if (book != null) {
						// A book in state 3 is lowered to 2; books in other states are left alone.
						if (book.getDownloadState() == 3) {
							book.setDownloadState(2);
							dao.updateFields(book, "bookId=" + video.getBookId(), "downloadState");
						}
					}
				}
			}
		}
		return isload;
	}

	// Stops with a toast when no network is available. Here subject is used only when non-empty,
	// then the book list for the question and subject is requested while a progress dialog shows.
	public void rl_download_offLine(View view) {
		// 下载离线视频
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, "请检查网络");
			return;
		}
		closeVideoSwitch();
		String subjectId = null;
		if (StringUtils.isEmpty(video.getSubject())) {
			subjectId = video.getSubjectId();
		} else {
			subjectId = video.getSubject();
		}
		ProgressDialogUtils.showDialog(this);
		String url = "http://media.example/service/snht/znjf/getBookListByCode" + "?quesId=" + video.getQuesId() + "&subjectId=" + subjectId;
		http.get(url, new PracticeBookCallBack(this));
	}

	// Hides the book chooser, the same as the back key does while it is open.
	public void bt_cancel_choose(View v) {
		// 取消选择书
		ll_choose_book.setVisibility(View.GONE);
	}

	// Listens for three actions; onDestroy unregisters the receiver.
	private void registerReceiver() {
		// 下载视频成功监听
		receiver = new PracticeVideoReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("DOWNLOAD_SUCCESS");
		filter.addAction("DeleteAll");
		filter.addAction("DeleteSingle");
		registerReceiver(receiver, filter);
	}

	// Created when the activity object is built, before onCreate runs.
	Handler startPlayHandler = new PracticeUiHandler(this);

	// 按编码刷新视频数据
	private void refreshData(String code) {
		AjaxParams p = new AjaxParams();
		p.put("code", code);
		http.post("http://media.example/service/snht/znjf/getBookOrVidoe", p, new QrCodeCallBack(this));
	}

	// 查询本地已下载的视频
	private void localQueryVideo() {
		Video video1 = null;
		if (0 != 0) {
			video1 = dao.findDownloadedVideo(video);
		}
		if (video1 != null) {
			video1.setBaseQuesTypeId(video.getBaseQuesTypeId());
			video1.setAnswer(video.getAnswer());
			video = video1;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Video video1 = dao.findDownloadedVideo(video);
			if (video1 != null) {
				rl_download_offLine.setVisibility(View.GONE);
				rl_warm_prompt.setVisibility(View.VISIBLE);
				tv_suggest.setVisibility(View.GONE);
				video = video1;
				videoPath = video.getLocalDataSavePath();
			} else {
				rl_download_offLine.setVisibility(View.VISIBLE);
				rl_warm_prompt.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onStop() {
		// Both onStop and onPause ask the player to show its paused frame.
		mVV.showPauseState(); // 手动显示暂停画面
		Log.i(TAG, "onStop");
		super.onStop();
	}

	@SuppressLint("Wakelock")
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.i(TAG, "onResume");
		// The player resumes after the analytics call.
		mVV.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mVV.showPauseState(); // 手动显示暂停画面
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("videostate", "currentOrientation" + currentOrientation);
		// A saved value of 0 clears the flag. Here the flag is true in landscape: a cleared flag asks
		// for portrait with the content list, a set one for landscape without it.
		if (null != savedInstanceState && savedInstanceState.getInt("currentOrientationstate") == 0) {
			Log.d("videostate", "currentOrientation" + currentOrientation);
			currentOrientation = false;
		}
		if (currentOrientation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			ll_content.setVisibility(View.GONE);
		} else {
			// Portrait leaves the content list's visibility unchanged; only the landscape branch
			// hides it.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Forwards the restart to the player when it exists.
		if (mVV != null) {
			mVV.onRestart();
		}
	}

}
