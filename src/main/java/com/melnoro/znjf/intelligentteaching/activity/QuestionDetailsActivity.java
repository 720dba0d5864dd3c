/*
 * Shows one question's text, options, answer and video explanation, and tracks whether that video
 * is stored offline. onCreate reads the GoodQues and an optional Book from the launching Intent
 * and picks the book and chapter ids from one or the other. It then sets videoPath from the
 * question's media path and calls isDownLoad to choose between the download button and the
 * downloaded notice; isDownLoad also rolls back database rows when a recorded file has vanished.
 * AnswerDetailLoader fills the question, options and answer views and is asked to refetch on
 * refresh clicks. Download clicks ask the server for the owning book through FinalHttp callbacks,
 * and a receiver registered in onCreate and unregistered in onDestroy listens for download and
 * delete broadcasts.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnoro.baidulibrary.activity.VideoPlayerActivity;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.collect.AnswerDetailLoader;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.FileUtils;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.view.MyTextView;
import com.melnoro.znjf.intelligentteaching.view.PatchedTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName QuestionDetailsActivity
 * @Description 试题详情页面包括题目、选项、答案、视频讲解等
 * 
 */
@SuppressLint("HandlerLeak")
public class QuestionDetailsActivity extends BaseActivity{
	@ViewInject(id = R.id.ll_btn_back ,click="iv_btn_back")
	LinearLayout ll_btn_back;
	@ViewInject(id = R.id.iv_btn_list)
	MyTextView iv_btn_list;// 进入视频下载列表界面的按钮
	@ViewInject(id = R.id.tv_answer_open_wifi)
	LinearLayout tv_answer_open_wifi;
	@ViewInject(id = R.id.tv_answer_null)
	LinearLayout tv_answer_null;
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;// 标题
	@ViewInject(id = R.id.tv_detailtitles)
	PatchedTextView tv_detailtitles;// 题目描述
	@ViewInject(id = R.id.tv_options, click="tv_options")
	PatchedTextView tv_options;// 选项
	@ViewInject(click="rl_answerdetail", id = R.id.rl_answerdetail)
	RelativeLayout rl_answerdetail;// 答案详情
	@ViewInject(id = R.id.rl_warm_prompt)
	LinearLayout  rl_warm_prompt;//已下载完成
	@ViewInject(click="rl_download_offLine", id = R.id.rl_download_offLine)
	RelativeLayout rl_download_offLine;
	@ViewInject(id = R.id.iv_jiantou)
	ImageView iv_jiantou;// 箭头
	@ViewInject(id = R.id.rl_answer)
	RelativeLayout rl_answer;
	
	
	@ViewInject(click="tv_answerdetail",id = R.id.tv_answerdetail)
	PatchedTextView tv_answerdetail;// 答案详情;
	@ViewInject(id = R.id.rl_videoexplain ,click="rl_videoexplain")
	LinearLayout rl_videoexplain;// 视频讲解
	@ViewInject(id = R.id.tv_subject, click="tv_subject")
	TextView tv_subject;// 更换学科
	/**
	 * @ setting_wifi
	 *            打开网络设置按钮
	 */
	@ViewInject(click="setting_wifi",id = R.id.setting_wifi)
	Button setting_wifi;
	@ViewInject(click="setting_wifi1",id = R.id.setting_wifi1)
	Button setting_wifi1;
	@ViewInject(id = R.id.questionScrollView)
	ScrollView questionScrollView;

	@ViewInject(id = R.id.iv_videoimg ,click="iv_videoimg" )
	ImageView iv_videoimg;// 视频讲解封面
	@ViewInject(id = R.id.iv_video_info_icon)
	ImageView iv_video_info_icon;// 封面的播放图标
	/**
	 * Question passed in as the goodQues extra; onCreate dereferences it without a null check, so
	 * the extra must be present.
	 */
	GoodQues goodQues;
	/**
	 * Database handle from DbManager, used by isDownLoad for where-clause queries alongside the
	 * dao.
	 */
	private FinalDb db;
	@ViewInject(click="video_refresh",id = R.id.video_refresh)
	Button video_refresh;
	/**
	 * bookId 所属书籍的Id
	 */
	private int bookId = 0;

	private FinalHttp http;
	TeachingDao dao ;
	/**
	 * Kept so onDestroy can unregister the same instance that onCreate registered.
	 */
	private BroadcastReceiver receiver;
	AnswerDetailLoader detailsEngine;
	
	/**
	 * DetailsHandler on the main looper, created at the end of onCreate after the answer loader
	 * has started.
	 */
	Handler uiMainHandler;
	/**
	 * Toggled by rl_answerdetail; it starts false, so the first tap expands the answer section.
	 */
	boolean flag = false;// 此变量改变详情页面的显示和隐藏
	Book book;
	/**
	 * URL or local file handed to the player; set in onCreate from the question's media path, and
	 * isDownLoad or iv_videoimg may replace it.
	 */
	String videoPath;
	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		uiMainHandler = new DetailsHandler(this, getMainLooper());
	}

	/**
	 * isDownLoad 根据视频的媒体路径判断试题点击进入解析的时候，是否已下载，如果已经下载，就判断视频是否已被删除，如果已经删除，
	 * 需更改视频信息和视频父类的下载信息 return boolean 下载过返回true,否则返回false
	 */
	private boolean isDownLoad() {
		// This local shadows the field flag, so checking the download leaves the answer toggle
		// state untouched.
		boolean flag = false;
		// 根据视频的媒体文件名，查询数据库
		List<Video> list = db.findAllByWhere(Video.class,
				"mediapath='" + StringUtils.replace(goodQues.getMediapath(), "'", "''") + "'");
		// Only the first matching row is examined; no row means not downloaded.
		if (list != null && list.size() > 0) {
			// A matching row counts as downloaded unless its state is 4 and its saved file is
			// missing, so a row in any other state also returns true.
			flag = true;
			Video video = list.get(0);
			// 如果下载完成
			if (video.getIsDownLoading() == 4) {
				String localDataSavePath = video.getLocalDataSavePath();
				// 如果文件不存在，证明曾经下载的也被删除，把自己的下载状态也修改
				if (!FileUtils.isFileExists(localDataSavePath)) {
					// The file is gone: the video row is reset to state 1 with no path, size or
					// speed, and then the chapter and book totals are adjusted to match.
					flag = false;
					// 根据保存路径查找视频记录
					Video savedVideo = dao
							.findVideoBySavePath(localDataSavePath);
					// Playback falls back to the online URL, with the server base address prefixed
					// when the stored path is relative.
					videoPath = video.getMediapath().startsWith("http://") ? video.getMediapath() : "http://teaching.example" + video.getMediapath();
					video.setDownloadSpeed(0);
					video.setIsDownLoading(1);
					video.setLocalDataSavePath("");
					video.setCurrentVideoSize(0);
					// Only these four columns are written; the other fields on the row keep their
					// stored values.
					List<String> modifiedFileds = new ArrayList<String>();
					modifiedFileds.add("downloadSpeed");
					modifiedFileds.add("isDownLoading");
					modifiedFileds.add("localDataSavePath");
					modifiedFileds.add("currentVideoSize");
					dao.updateFieldList(video, "videoId="+video.getVideoId(), modifiedFileds);
					modifiedFileds.clear();
					// Chapter bookkeeping uses the row found by save path; when there is none, the
					// chapter counters stay as they are.
					if (savedVideo != null) {
						List<ChapterInfo> chapterList = db.findAllByWhere(
								ChapterInfo.class,
								"chapterId=" + savedVideo.getChapterId());
						//修改小节信息
						if (chapterList != null && chapterList.size() > 0) {
							ChapterInfo chapterinfo = chapterList.get(0);
							List<String> modifiFileNames = new ArrayList<String>();
							// Lowers the chapter's downloaded-media count by one for the missing
							// file.
							chapterinfo
									.setDownloadmedianum(chapterinfo
											.getDownloadmedianum() - 1);
							modifiFileNames.add("downloadmedianum");
							// When this video's total size was never recorded (0), the chapter
							// total is recomputed from its videos; otherwise that size is
							// subtracted.
							long sumVideoSize = video.getSumVideoSize();
							if (sumVideoSize == 0) {
								// This local db comes from DbManager with the application context
								// and shadows the field for the loop below.
								FinalDb db = DbManager
										.getDb(this
												.getApplicationContext());
								List<Video> chapterVideos = db.findAllByWhere(
										Video.class, "chapterId="
												+ savedVideo.getChapterId());
								long videoAllSize = 0;
								for (Video chapterVideo : chapterVideos) {
									String chapterVideoPath = chapterVideo
											.getLocalDataSavePath();
									if (!StringUtils
											.isEmpty(chapterVideoPath)) {
										// File.length returns 0 for a missing file, so deleted
										// files add nothing; for example, files of 10 and 25 bytes
										// plus one missing file give videoAllSize 35.
										File file = new File(
												chapterVideoPath);
										long fileSize = file
												.length();
										// Backfills a missing per-video size so that later checks
										// can take the subtract branch.
										if (chapterVideo.getSumVideoSize() == 0) {
											chapterVideo.setSumVideoSize(fileSize);
											db.update(
													chapterVideo,
													"videoId="
															+ chapterVideo.getVideoId(),
													"sumVideoSize");
										}
										videoAllSize = videoAllSize
												+ fileSize;
									}
								}
								chapterinfo.setVideoAllSize(videoAllSize);
							} else {
								// Example: a chapter total of 500 and a video size of 120 leave
								// 380.
								chapterinfo
										.setVideoAllSize(chapterinfo
												.getVideoAllSize()
												- sumVideoSize);
							}
							modifiFileNames.add("videoAllSize");
							// A chapter in state 4 drops to state 3 because one of its videos is
							// no longer stored.
							if (chapterinfo.getIsDownLoading() == 4) {
								modifiFileNames.add("isDownLoading");
								chapterinfo.setIsDownLoading(3);
							}
							dao.updateFieldList(chapterinfo, "chapterId="+chapterinfo.getChapterId(), modifiFileNames);
							modifiFileNames.clear();
						}
					}
					//判断书籍
					List<Book> booklist = db.findAllByWhere(Book.class,
							"bookId=" + video.getBookId());
					// Only a book in state 3 drops to state 2; books in other states are left
					// alone.
					if (booklist.size() > 0) {
						Book book = booklist.get(0);
						int downloadState = book.getDownloadState();
						if (downloadState == 3) {
							// booklist.get(0) is the same object as book, so this change is what
							// updateFields writes.
							booklist.get(0).setDownloadState(2);
							dao.updateFields(book, "bookId="+video.getBookId(), "downloadState");
						}
					}
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * openDownBtn 显示下载按钮，隐藏已下载提示
	 */
	private void openDownBtn() {
		rl_download_offLine.setVisibility(View.VISIBLE);
		rl_warm_prompt.setVisibility(View.GONE);
	}


	/**
	 * querySaveBookMessage 根据书籍Id请求书籍信息
	 */
	private void querySaveBookMessage() {
		// Requests the book by bookId; the reply is handled by QuestionBookInfoCallBack with this
		// activity.
		String url = "http://teaching.example/service/snht/znjf/getBookById?"
				+ "bookId=" + bookId;
		http.get(url, new QuestionBookInfoCallBack(this));
	}

	/**
	 * 注册
	 */
	private void registerReceiver() {
		// The actions are plain strings, so senders must broadcast exactly DOWNLOAD_SUCCESS,
		// DeleteAll or DeleteSingle to reach DetailsVideoReceiver.
		receiver = new DetailsVideoReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("DOWNLOAD_SUCCESS");
		filter.addAction("DeleteAll");
		filter.addAction("DeleteSingle");
		registerReceiver(receiver, filter);
	}

	public boolean isNetworkOpen() {
		// 判断当前网络是否开启
		boolean isOpenNetWork = true;
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取活动网络连接信息
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Only a missing active network counts as closed; a NetworkInfo that is present but not
		// connected still returns true.
		if (info == null) {
			isOpenNetWork = false;
			return isOpenNetWork;
		} else {
			return isOpenNetWork;

		}

	}

	/**
	 * iv_btn_back 返回按钮
	 * 
	 * @param view
	 */

	public void iv_btn_back(View view) {
		finish();
	}



	/**
	 * 点击视频封面播放视频讲解
	 * 
	 * @param view
	 */
	public void iv_videoimg(View view){
		// Looks the video up by the question's media path through the dao.
		Video video = dao.findVideoByPath(goodQues.getMediapath());
		// A row with a local file plays that file. A row whose file is gone streams from its online
		// URL, resets its state to 1 and shows the download button again.
		if (video != null) {
			if (FileUtils.isFileExists(video.getLocalDataSavePath())) {
				videoPath = video.getLocalDataSavePath();
			}else{
				videoPath = video.getMediapath().startsWith("http://") ? video.getMediapath() : "http://teaching.example" + video.getMediapath();
				video.setIsDownLoading(1);
				dao.updateVideo(video);
				openDownBtn();
			}
		}else {
			// With no row, videoPath keeps the value set in onCreate, and playback requires a
			// network.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showToast(this, "请检查网络");
				return;
			}
		}
		// The player receives the chosen path and the question's video name as extras.
		Intent intent = new Intent(this,VideoPlayerActivity.class);
		intent.putExtra("videoPath", videoPath);
		intent.putExtra("videoName", goodQues.getVideoName());
		startActivity(intent);
	}

	/**
	 * onActivityResult 根据返回的下载状态，重新更改按钮布局
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK changes the layout; the videoDown extra picks the downloaded notice when
		// true and the download button otherwise, defaulting to false.
		if (resultCode == Activity.RESULT_OK) {
			boolean videoDown = data.getBooleanExtra("videoDown", false);
			if (videoDown) {
				rl_download_offLine.setVisibility(View.GONE);
				rl_warm_prompt.setVisibility(View.VISIBLE);
			}else{
				rl_download_offLine.setVisibility(View.VISIBLE);
				rl_warm_prompt.setVisibility(View.GONE);
			}
		}
	}

	@Override
	@SuppressLint({ "InlinedApi", "NewApi" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questtiondetails_activity);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver();
		http = new FinalHttp();
		db = DbManager.getDb(this);
		dao = new TeachingDaoImpl(this);
		goodQues = (GoodQues) getIntent().getSerializableExtra("goodQues");
		// The book value may be null, and that selects the second branch below.
		book = (Book) getIntent().getExtras().getSerializable("book");
		// 判断视频是否存在
		if (goodQues.ismedia == 0) {// 不存在
			rl_videoexplain.setVisibility(View.GONE);
		
		} else {// 存在
			String mediapath = goodQues.getMediapath();
			if (!StringUtils.isEmpty(mediapath)) {//不为空
				rl_videoexplain.setVisibility(View.VISIBLE);
				if (mediapath.startsWith("http://")) {
					videoPath = mediapath;
				}else {
					videoPath = "http://teaching.example" + mediapath;
				}
				
			} else {//为空
				rl_videoexplain.setVisibility(View.GONE);
				
			}
		}
		// With a book, the chapter comes from the chapterId extra (default 0); without one, the
		// book and chapter ids come from the question.
		if (book != null) {
			subjectId = goodQues.getSubjectId();
			chapterId = getIntent().getIntExtra("chapterId", 0);
			bookId = book.getBookId();//书籍ID

		} else {
			bookId = goodQues.getBookId();
			chapterId = goodQues.getChapterId();
		}

		// subjectId is still empty when no book was passed, so it is filled from the question
		// here.
		if ("".equals(subjectId) && goodQues != null) {
			subjectId = goodQues.getSubjectId();// 学科ID
		}
		// isDownLoad may rewrite database rows and videoPath before the buttons are chosen.
		boolean onlineOffline = isDownLoad();
		if (onlineOffline) {
			// 已经下载了
			rl_download_offLine.setVisibility(View.GONE);
			rl_warm_prompt.setVisibility(View.VISIBLE);

		} else {
			// 没下载
			rl_download_offLine.setVisibility(View.VISIBLE);
			rl_warm_prompt.setVisibility(View.GONE);

		}

		tv_title.setText("试题详情");
		iv_btn_list.setVisibility(View.GONE);// 去视频下载列表页面隐藏跳转视频列表按钮
		// Wrapped so that an exception from setOverScrollMode doesn't stop the rest of onCreate.
		try {
			questionScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		} catch (Exception e) {
		}

		//初始化答案加载器
		detailsEngine = new AnswerDetailLoader(this,tv_title,tv_subject,tv_detailtitles,tv_options,tv_answerdetail,goodQues,subjectId,tv_answer_null,tv_answer_open_wifi);
		//加载答案
		detailsEngine.loadAnswer();
		// initHandler runs after loadAnswer, so uiMainHandler is still null while loadAnswer
		// executes.
		initHandler();
	}

	/**
	 * onDestroy 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregisterReceiver is swallowed during teardown.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}

	}

	/**
	 * onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics pairs onPause with onResume for session tracking.
		MobclickAgent.onPause(this);
	}

	/**
	 * onResume
	 */
	@Override
	@SuppressLint("Wakelock")
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * onStop 暂时不用的生命周期方法
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * rl_answerdetail 问题解析答案的显示和隐藏
	 * 
	 * @param view
	 */
	public void rl_answerdetail(View view) {
		// Each tap flips flag; opening with empty answer text shows the no-answer view when a
		// network is present, and the open-wifi view when there is none.
		flag = !flag;
		if (flag) {
			rl_answerdetail.setBackgroundResource(R.drawable.answerdetail_pressed);
			iv_jiantou.setBackgroundResource(R.drawable.addjian_press);
			tv_answerdetail.setVisibility(View.VISIBLE);
			rl_answer.setVisibility(View.VISIBLE);
			if(tv_answerdetail.getText().equals("")){
				if (isNetworkOpen()) {
					tv_answer_null.setVisibility(View.VISIBLE);
					tv_answer_open_wifi.setVisibility(View.GONE);
				}else {
					tv_answer_null.setVisibility(View.GONE);
					tv_answer_open_wifi.setVisibility(View.VISIBLE);
				}
			}
			
		} else {// 如果再点击
			rl_answerdetail.setBackgroundResource(R.drawable.answerdetai_nor);
			iv_jiantou.setBackgroundResource(R.drawable.addjian_nor);
			tv_answerdetail.setVisibility(View.GONE);
			rl_answer.setVisibility(View.GONE);
		}

	}

	/**
	 * 下载到本地：先获取所属书籍信息
	 * 
	 * @param view
	 */
	
	public void rl_download_offLine(View v) {
		// The dialog is shown here, and surchBookInfo shows it again when that branch runs.
		ProgressDialogUtils.showDialog(this);
		// bookId is 0 only when neither the book extra nor the question supplied one; the book is
		// then looked up by question and subject ids.
		if (bookId != 0) {
			querySaveBookMessage();//核对本地教材信息
		} else {
			int quesId = goodQues.getQuesId();
			String subjectID = goodQues.getSubjectId();

			// 没有书籍Id时，根据试题Id和学科Id查询所属书籍
			surchBookInfo(quesId, subjectID);
		}
	}

	/**
	 * Set in onCreate from the chapterId extra or from the question.
	 */
	int chapterId;

	public void setting_wifi(View view) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivity(intent);
	}

	public void setting_wifi1(View view) {
		// Clears isFirst before opening Wi-Fi settings; setting_wifi leaves it unchanged.
		isFirst = false;
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivity(intent);
	}

	/**
	 * Starts empty; onCreate fills it from the question, and surchBookInfo overwrites it with its
	 * argument.
	 */
	String subjectId = "";

	/**
	 * 根据试题查询所属书籍信息.
	 * @param surchBookInfo
	 * 	quesId 试题Id
	 *          subjectId 学科Id
	 */

	public void surchBookInfo(int quesId, String subjectId) {
		// Stores the subject id on the activity so the field matches the request being sent.
		this.subjectId = subjectId;
		ProgressDialogUtils.showDialog(this);

		// The ids are appended without encoding, so subjectId goes into the query exactly as
		// given.
		String url = "http://teaching.example/service/snht/znjf/getBookListByCode?"
				+ "quesId="
				+  quesId
				+ "&subjectId="
				+ subjectId;
		http.get(url, new QuestionBookCallBack(this));
		}

	/*点击刷新答案，重新加载页面*/
	public void tv_answer_refresh(View v){
		// Refreshing the answer requires a network; video_refresh below calls the same fetch
		// without this check.
		if (!NetworkUtils.isNetworkAvailable(QuestionDetailsActivity.this)) {
			ToastUtils.showToast(QuestionDetailsActivity.this,"请检查网络");
			return ;
		}
		detailsEngine.fetchFromNetwork();
	}
	
	/**
	 * 视频刷新视频状态
	 * @param view
	 */
	public void video_refresh(View view){
		detailsEngine.fetchFromNetwork();
	}

	//刷新
	boolean isFirst = true;
}
