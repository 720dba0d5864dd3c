/*
 * Plays one question's video and shows its answer text, choosing between a local downloaded file
 * and a remote stream. onCreate registers a download-event receiver and builds a main-looper
 * handler. initdate then reads the "video" extra and, through videoOneClass, merges it with
 * fetchedVideo when that is non-null. From the result it picks the playback path and builds HTML
 * answer text. getVideoInfo posts a request for the same question, and its reply goes to
 * VideoInfoCallBack. The currentOrientation flag (true means portrait) drives layout, fullscreen
 * window flags and back handling, and survives recreation through the saved state bundle.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melnoro.baidulibrary.view.BaiduPlayerView;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.adapter.VideoPlaylistAdapter;
import com.melnoro.znjf.intelligentteaching.bean.AnswerDetail;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.SubAnswerVO;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.FileUtils;
import com.melnoro.znjf.intelligentteaching.support.HtmlTextLoader;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.view.PatchedTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

@SuppressLint({"HandlerLeak", "DefaultLocale"}) 
public class NewVideoClassActivity extends BaseActivity{
    private final String TAG = "TAG";
    // Toggled by setFullSreanPic; the current value decides which drawable is applied next and is
    // then inverted.
    private boolean isFullScrean = false;// 全屏
    // Set to true by getVideoInfo whenever it gets a non-null video; answer text is handed to the
    // loader only while this is true, and in onCreate the first videoOneClass runs before
    // getVideoInfo sets it.
    private boolean isWifi = false;
    private FinalHttp http;
    // Replaced by handerThreadInit each time videoOneClass finds a media path.
    private HandlerThread mHandlerThread;
    private BroadcastReceiver receiver;
    
    
    @ViewInject(id = R.id.ll_choose_book)
    LinearLayout ll_choose_book;
    @ViewInject(id = R.id.rl_warm_prompt)
    LinearLayout rl_warm_prompt;
    @ViewInject(id = R.id.tv_answer_null)
    LinearLayout tv_answer_null;
    @ViewInject(id = R.id.tv_answer_open_wifi)
    LinearLayout tv_answer_open_wifi;
    @ViewInject(id = R.id.tv_answer)
    PatchedTextView tv_answer;
    @ViewInject(id = R.id.lv_choosebook)
    ListView lv_choosebook;
    @ViewInject(id = R.id.tv_suggest)
    TextView tv_suggest;
    
    @ViewInject(id = R.id.ll_content)
    LinearLayout ll_content;
    @ViewInject(id = R.id.baidu_player_view)
    BaiduPlayerView baiduPlayerView;
    @ViewInject(click="rl_download_offLine",id = R.id.rl_download_offLine)
    RelativeLayout rl_download_offLine;

    // True for the portrait layout, false for landscape; stored as 1 or 0 under
    // "currentOrientationstate".
    boolean currentOrientation = true;
    boolean isFirst = true;
    LinearLayout mll_information;
    LinearLayout mll_iv_back;
    @ViewInject(click = "bt_cancel_choose",id=R.id.bt_cancel_choose)
	Button bt_cancel_choose;
    @ViewInject(click = "setting_wifi",id=R.id.setting_wifi)
	Button setting_wifi;
    @ViewInject(click = "setting_wifi1",id=R.id.setting_wifi1)
 	Button setting_wifi1;
    @ViewInject(click = "video_refresh",id=R.id.video_refresh)
 	Button video_refresh;
    
    // Starts as the intent's video; refreshVideo may swap it for fetchedVideo, after which both
    // fields point to one object.
    Video video;
    Video fetchedVideo;
    TeachingDao dao;
    TextView myVideoName;
    ImageView mImageView;
   
	Handler uiMainHandler;

	VideoPlaylistAdapter videoClassListAdapter;
	
	// Written by createPath and by getVideoIsDownLoad; initdate passes the final value to the
	// player view.
	String videoPath = "";
	// Subject id sent by getVideoInfo, taken from subject when non-empty and otherwise from
	// subjectId.
	String id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	ProgressDialogUtils.dismissDialog();
    	// initdate must run before getVideoInfo, because it is what loads video from the intent;
    	// with video still null, getVideoInfo would send nothing.
    	setContentView(R.layout.activity_new_videoclass);
    	http = new FinalHttp();
    	registerReceiver();
    	uiMainHandler = new NewVideoClassHandler(this, getMainLooper());
    	// dao is created inside initdate, so videoOneClass can already use it for database lookups
    	// and updates.
    	initdate();
    	getVideoInfo(video);
    	initView();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Landscape hides the content list, shows the information bar and sets fullscreen flags;
    	// any other orientation reverses all three.
    	if (newConfig.orientation ==Configuration.ORIENTATION_LANDSCAPE) {
    		currentOrientation = false;
    		ll_content.setVisibility(View.GONE);
    		mll_information.setVisibility(View.VISIBLE);
    		full(true);
    	} else {
    		currentOrientation = true;
    		ll_content.setVisibility(View.VISIBLE);
    		mll_information.setVisibility(View.GONE);
    		full(false);
    	}
    }
    // In portrait, the first back press closes an open book chooser and the next one finishes. In
    // landscape, it forces portrait instead, and leaves the activity open.
    final void backPressed(){
    	Log.i(TAG, "onBackPressed---currentOrientation---->"+currentOrientation);
    	if (currentOrientation) {
    		if (ll_choose_book.getVisibility() == View.VISIBLE) {
    			ll_choose_book.setVisibility(View.GONE);
    		} else {
    			this.finish();
    		}
    	} else {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    		// Set to true just before the toggle, so setFullSreanPic applies the small-full-screen
    		// drawable and flips the flag back to false.
    		isFullScrean=true;
    		if (mImageView != null) {
    			setFullSreanPic(mImageView);
    		}
    	}
    }
    @Override
    public void onBackPressed() {
    	backPressed();
    }
	final void  setFullSreanPic(ImageView image){
		if (isFullScrean) {
			image.setBackgroundResource(R.drawable.pic_small_full_screen);
			isFullScrean = false;
		}  else {
			image.setBackgroundResource(R.drawable.float_window_screen_focus);
			isFullScrean = true;
		}
	}
	@Override
    protected void onDestroy() {
		super.onDestroy();
		if (baiduPlayerView != null) {
        	baiduPlayerView.destroy();
        }
		// Any exception from unregistering is swallowed, so teardown continues even if the
		// receiver is not registered.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
    }
	/**
	 * 第一次进入播放视频的时候获取一份视频的数据，如果详情界面获得了一份准备播放的视频的数据，就改变这份的属性值，让播放时
	 * 可以看到详情的答案解析，如果没有是null
	 */
    private void videoOneClass(){
    	// The "video" extra is required; a missing one throws here. A type of 0 is replaced by
    	// fetchedVideo's type and saved back to the database.
    	video = (Video) getIntent().getExtras().getSerializable("video");
    	if(fetchedVideo !=null&&video.getBaseQuesTypeId()==0){
			video.setBaseQuesTypeId(fetchedVideo.getBaseQuesTypeId());
			dao.updateVideoQuesType(video);
		}
    	
    	// Empty-string defaults let the fallback checks below compare with "" instead of testing
    	// for null.
    	String seriDetail = "";

		if (video.getAnswerDetailList() != null) {
			seriDetail = video.getAnswerDetailList();
		}
		String seriSub = "";
		if (video.getSubAnswerList() != null) {
			seriSub = video.getSubAnswerList();
		}
		
		// fetchedVideo's answer lists win when non-empty; otherwise video's own lists are used.
		String chosenDetail = "";
		// Example: if fetchedVideo has detail "" but video has "[...]", chosenDetail stays "" here
		// and then takes video's value at the fallback below.
		if (fetchedVideo !=null&&fetchedVideo.getAnswerDetailList() != null&& !fetchedVideo.getAnswerDetailList().equals("")) {
			chosenDetail = fetchedVideo.getAnswerDetailList();
		}
		String chosenSub = "";
		if (fetchedVideo !=null&&fetchedVideo.getSubAnswerList() != null&& !fetchedVideo.getSubAnswerList().equals("")) {
			chosenSub = fetchedVideo.getSubAnswerList();
		}
		if ("".equals(chosenDetail)) {
			chosenDetail = seriDetail;
		}
		if ("".equals(chosenSub)) {
			chosenSub = seriSub;
		}
		String str = "";
		// Must run before the answer text is built: it may replace video with fetchedVideo, and
		// the checks below read from whichever object is left.
		refreshVideo();
		//小图答案
		if(!StringUtils.isEmpty(chosenSub)&&video.getBaseQuesTypeId()==6){
			// Type 6 lists one line per sub-answer. Example: entries (1,"A") and (2,"") give
			// "【正确答案】<br>1  A<br>2  此小题暂无答案<br>".
			List<SubAnswerVO> subs = JSON.parseArray(chosenSub, SubAnswerVO.class);
			if (subs != null) {
				str += "【正确答案】<br>";
				for (SubAnswerVO sub : subs) {
					String answer = sub.getSubAnswer();
					if (StringUtils.isEmpty(answer)) {
						str += sub.getPageNum() + "  此小题暂无答案<br>";
					} else {
						str += sub.getPageNum() + "  " + answer + "<br>";
					}
				}
			}
		}
		
		boolean isDownloaded = false;
		if(video != null){
			 // isVideoDown also switches the offline-download button and the prompt views to match
			 // the result.
			 isDownloaded = isVideoDown(video);
		}
		if(video != null && !StringUtils.isEmpty(video.getMediapath())){
			
			Log.i(TAG, "videoPath---》"+videoPath);
			// createPath returns a local path when downloaded, otherwise a remote URL built from
			// mediapath or videoPath.
			videoPath = createPath(isDownloaded);
			// Types other than 6 get a single correct-answer line, or a placeholder line when the
			// answer is empty.
			if (video.getBaseQuesTypeId()!=6) {
				if (StringUtils.isEmpty(video.getAnswer())) {
					str += "【正确答案】<br>此题暂无正确答案<br>";
				} else {
					str += "【正确答案】<br>\t" + video.getAnswer() + "<br>";
				}
			}
			
			// Appends the analysis entries parsed from chosenDetail to the answer text built so
			// far.
			String detail = initAnswerDetails(chosenDetail, str);

			HtmlTextLoader loader = new HtmlTextLoader(false, video
					.getQuesId(), 2, this,0);
			// Any active network shows the answer view; with none, the open-wifi prompt is shown
			// instead.
			if(isNetworkOpen()){
				tv_answer_open_wifi.setVisibility(View.GONE);
				tv_answer.setVisibility(View.VISIBLE);
				tv_answer_null.setVisibility(View.GONE);
			} else {
				tv_answer_open_wifi.setVisibility(View.VISIBLE);
				tv_answer.setVisibility(View.GONE);
				tv_answer_null.setVisibility(View.GONE);
			}
			if(isWifi){
				loader.display(detail, tv_answer);
			}
			
			// Runs only on the branch that has a media path.
			handerThreadInit();
		} else {
			// Without a media path, both placeholders are hidden and only a toast reports the bad
			// address.
			tv_answer_null.setVisibility(View.GONE);
			tv_answer_open_wifi.setVisibility(View.GONE);

			ToastUtils.showToast(NewVideoClassActivity.this, "视频地址出错");
		}
    }
	// Returns true whenever an active network entry exists; its type and connected state are not
	// checked.
	public boolean isNetworkOpen() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			return true;
		}
		return false;
	}
    
    /**
     * 根据本地保存路径去判断是否是播放本地缓存视频，否则播在线视频
     * @param isDownloaded 
     * @return
     */
	String createPath(boolean isDownloaded) {
		if(isDownloaded){
			videoPath = video.getLocalDataSavePath();
		}else{
			String VideoURL = video.getMediapath();
			if(!StringUtils.isEmpty(VideoURL)){
				if(VideoURL.startsWith("http://")){
					videoPath = video.getMediapath();
				}else {
					videoPath = "http://video.example"+video.getMediapath();
				}
			}else{
				String VideoURL1 = video.getVideoPath();
				if(!StringUtils.isEmpty(VideoURL1)){
					if(VideoURL1.startsWith("http://")){
						videoPath = VideoURL1;
					}else {
						videoPath = "http://video.example"+VideoURL1;
					}
					
				}
			}
		}
		return videoPath;
	}
    
 
	// A video counts as downloaded only when its stored record has isDownLoading 4 and the saved
	// file still exists. A record with 4 but no file is reset, and its chapter and book counters
	// are adjusted.
	private boolean getVideoIsDownLoad(Video video) {
		String subjectId;
		// subject is preferred over subjectId, and the chosen value is written back onto video
		// before the lookup.
		if(video!=null&& video.getSubject()!=null){
			subjectId =video.getSubject();
		}else {
			subjectId =video.getSubjectId();
		}
		video.setSubjectId(subjectId);
		
		Video findVideo = dao.findVideo(video.getVideoId(),
				subjectId, video.getBookId(), video
						.getChapterId());
		boolean isExist = false;
		// findVideo may be null when no row matches the four keys; the method then returns false
		// and changes nothing.
		if (findVideo != null
				&& findVideo.getIsDownLoading() == 4) {
			String savePath = findVideo.getLocalDataSavePath();
			if (FileUtils.isFileExists(savePath)) {
				isExist = true;
			} else {
				// Looked up by save path before the update below blanks localDataSavePath, because
				// after that the path no longer matches this row.
				Video savedVideo = dao.findVideoBySavePath(savePath);
				videoPath = findVideo.getMediapath();
				// Points the player at the raw mediapath, without the host prefix createPath would
				// add.
				baiduPlayerView.setVideoPath(videoPath);
				findVideo.setDownloadSpeed(0);
				findVideo.setIsDownLoading(1);
				findVideo.setLocalDataSavePath("");
				findVideo.setCurrentVideoSize(0);
				// 根据视频下来的文件路径在数据库查到的这个文件是之前下来的视频的基本信息
				List<String> fieldList = new ArrayList<String>();
				fieldList.add("downloadSpeed");
				fieldList.add("isDownLoading");
				fieldList.add("localDataSavePath");
				fieldList.add("currentVideoSize");

				// The row is now saved with state 1, speed 0, size 0 and an empty path.
				dao.updateFieldList(findVideo,
						"videoId=" + findVideo.getVideoId(), fieldList);
				fieldList.clear();
				if (savedVideo != null) {
					ChapterInfo chapterInfo = dao.findChapter(video.getBookId(),
							savedVideo.getChapterId(), subjectId);
					if (chapterInfo != null) {
						ChapterInfo chapterUpdate = new ChapterInfo();
						List<String> chapterinfoFields = new ArrayList<String>();
						// The chapter's downloaded-media count drops by one for the missing file.
						chapterUpdate.setDownloadmedianum(chapterInfo
								.getDownloadmedianum() - 1);
						chapterinfoFields.add("downloadmedianum");
						long videoSize = findVideo.getSumVideoSize();
						// With no stored size, the chapter total is rebuilt from file lengths. The
						// reset above was saved first, so this video now has an empty path and
						// adds nothing. A missing file gives a length of 0.
						if (videoSize == 0) {
							FinalDb finaldb = DbManager
									.getDb(getApplicationContext());
							List<Video> videoList = finaldb.findAllByWhere(
									Video.class, "chapterId="
											+ savedVideo.getChapterId());
							long num = 0;
							for (Video chapterVideo : videoList) {
								String localpath = "";
								long size = 0;
								localpath = chapterVideo.getLocalDataSavePath();
								if (!StringUtils.isEmpty(localpath)) {
									File file = new File(localpath);
									size = file.length();
									// Chapter videos that still have sumVideoSize 0 get the
									// measured length written back.
									if (chapterVideo.getSumVideoSize() == 0) {
										chapterVideo.setSumVideoSize(size);
										finaldb.update(chapterVideo, "videoId="
												+ chapterVideo.getVideoId(),
												"sumVideoSize");
									}
									num += size;
								}
							}
							chapterUpdate.setVideoAllSize(num);
						} else {

							// Example: a chapter total of 500 and a video size of 120 give a new
							// total of 380.
							chapterUpdate.setVideoAllSize(chapterInfo
									.getVideoAllSize()
									- videoSize);
						}
						chapterinfoFields.add("videoAllSize");
						// The chapter state moves from 4 to 3 only when it was 4; other states are
						// left alone.
						if (chapterInfo.getIsDownLoading() == 4) {
							chapterinfoFields.add("isDownLoading");
							chapterUpdate
									.setIsDownLoading(3);
						}
						dao.updateFieldList(chapterUpdate,
								"chapterId=" + chapterInfo.getChapterId(),
								chapterinfoFields);
						chapterinfoFields.clear();
					}
				}
				Book book = dao.getBook(video.getBookId());
				// The book state moves from 3 to 2 only when it was 3.
				if (book != null && book.getDownloadState() == 3) {
					book.setDownloadState(2);
					dao.updateFields(book, "bookId=" + video.getBookId(), "downloadState");
				}
			}
		}
		return isExist;
	}

    private void handerThreadInit() {
    	//创建一个handlerThread
        if (mHandlerThread != null) {
            mHandlerThread = null;
        }
        // Starts a new thread at background priority.
        mHandlerThread = new HandlerThread("event handler thread",
                Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
    }
   
    /**
     * 将从开发者自己应用的服务器获得的答案解析添加到里面
     * @param seri
     * @param str
     * @return 
     */
    private String initAnswerDetails(String seri, String str) {
		// An empty seri returns str unchanged.
		StringBuffer buffer =new StringBuffer();
		buffer.append(str);
		if(!StringUtils.isEmpty(seri)){
			String options="";
			/* 解析答案*/
			List<AnswerDetail> details = JSON.parseArray(seri, AnswerDetail.class);
			if (details != null) {
    			List<String> types = new ArrayList<String>();
    			for (int i = 0; i < details.size(); i++) {
    				
    				AnswerDetail detail = details.get(i);
    				// Only the first entry of each type "0" to "5" is used; later duplicates and
    				// other types are skipped. Example: types 1,1,3 give two entries, the first 1
    				// and the 3. getType()+"" lets the compare work whatever type the getter
    				// returns.
    				if(("0".equals(detail.getType()+"")&&!types.contains("0"))){
    					types.add("0");
    					options +="【"+detail.getTitle()+"】"+"          "+detail.getContent()+"<br>";
    				} else if(("1".equals(detail.getType()+"")&&!types.contains("1"))){
    					types.add("1");
    					options +="【"+detail.getTitle()+"】"+"          "+detail.getContent()+"<br>";
    				} else if(("2".equals(detail.getType()+"")&&!types.contains("2"))){
    					types.add("2");
    					options +="【"+detail.getTitle()+"】"+"          "+detail.getContent()+"<br>";
    				} else if(("3".equals(detail.getType()+"")&&!types.contains("3"))){
    					types.add("3");
    					options +="【"+detail.getTitle()+"】"+"          "+detail.getContent()+"<br>";
    				} else if(("4".equals(detail.getType()+"")&&!types.contains("4"))){
    					types.add("4");
    					options +="【"+detail.getTitle()+"】"+"          "+detail.getContent()+"<br>";
    				} else if(("5".equals(detail.getType()+"")&&!types.contains("5"))){
    					types.add("5");
    					options +="【"+detail.getTitle()+"】"+"          "+detail.getContent()+"<br>";
    				}
    				
    			}
	        }
			// No usable entries, or a null parse result, removes the "no correct answer"
			// placeholder and adds a "no analysis" line instead.
			if(StringUtils.isEmpty(options)){
				String replace = buffer.toString().replace("【正确答案】<br>此题暂无正确答案<br>", "");
				buffer =new StringBuffer();
				buffer.append(replace);
				buffer.append("此题暂无答案解析<br>");
			}else {
				buffer.append(options);
				buffer.append("<br>");
			}
			
		}
    		
		return buffer.toString();
	}
 
    @SuppressLint({"InlinedApi","NewApi"})
	final void initView() {
    	ll_content.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Player events go to VideoClassViewListener, which holds this activity.
        baiduPlayerView.setLisenter(new VideoClassViewListener(this));//百度ViewListener回调设置监听器
        
    }
	public void bt_cancel_choose(View v){
		ll_choose_book.setVisibility(View.GONE);
	}

	final void initdate() {
		dao = new TeachingDaoImpl(this);
		videoOneClass();
		baiduPlayerView.setVideoPath(videoPath);
	}

	private boolean isVideoDown(Video video) {
		// Drives the visibility swap: a downloaded video hides the offline-download button and
		// suggestion and shows the prompt; otherwise the reverse.
		boolean isExist = getVideoIsDownLoad(video);
		if(isExist){
			rl_download_offLine.setVisibility(View.GONE);
			rl_warm_prompt.setVisibility(View.VISIBLE);
			tv_suggest.setVisibility(View.GONE);
		} else {
			rl_download_offLine.setVisibility(View.VISIBLE);
			tv_suggest.setVisibility(View.VISIBLE);
			rl_warm_prompt.setVisibility(View.GONE);
		}
		return isExist;
	}


    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    	baiduPlayerView.showPauseState();
    }
    @Override
    protected void onRestart() {
    	super.onRestart();
    	baiduPlayerView.onRestart();
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	Log.d("videostate", "currentOrientation"+currentOrientation);
    	
    	// A saved value of 0 restores landscape; a missing bundle or a value of 1 keeps the
    	// current flag.
    	if(null!=savedInstanceState && savedInstanceState.getInt("currentOrientationstate")==0){
    		Log.d("videostate", "currentOrientation"+currentOrientation);
    		currentOrientation = false;
    	}
        if (currentOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            currentOrientation = false;
            ll_content.setVisibility(View.GONE);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @SuppressLint("Wakelock")
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Log.i(TAG, "onResume");
        // Registered on each resume and unregistered in onStop, so connectivity and screen-off
        // events arrive only while the activity is started.
        ininReceiver();
        baiduPlayerView.onResume();
    }
    		
    
    private void ininReceiver(){
    	 IntentFilter intentFilter = new IntentFilter();
    	 intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
    	 intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    	 registerReceiver(mReceiver, intentFilter);
    }
    
    @Override
    protected void onStop() {
    	baiduPlayerView.showPauseState();
    	try{
    	// Unregister errors are ignored, so onStop still reaches super.onStop.
    	unregisterReceiver(mReceiver);
    	}catch (Exception e) {
    	}
    	super.onStop();
    }
    
    private void registerReceiver() {
    	// Registered once in onCreate and released in onDestroy, unlike mReceiver, which follows
    	// onResume and onStop.
    	receiver = new NewVideoClassReceiver(this);  
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction("DOWNLOAD_SUCCESS");
		intentFilter.addAction("DeleteAll");
		intentFilter.addAction("DeleteSingle");
		//注册广播  
		registerReceiver(receiver, intentFilter); 
	}

	
    
    private void full(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// FLAG_FULLSCREEN is changed through the window attributes, while
			// FLAG_LAYOUT_NO_LIMITS is added or cleared directly.
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	if (currentOrientation) {
    		outState.putInt("currentOrientationstate", 1);
    	}else {
    		outState.putInt("currentOrientationstate", 0);
    	}
    	super.onSaveInstanceState(outState);
    }

	public void setting_wifi(View v){
		 startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}
	public void setting_wifi1(View v){
		 startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}
	public void rl_download_offLine(View view){
		// Without network, only a toast is shown and no request is sent.
		if(!NetworkUtils.isNetworkAvailable(this)){
			ToastUtils.showToast(NewVideoClassActivity.this,"请检查网络");
			return ;
		}
		// An empty subject falls back to subjectId here; getVideoIsDownLoad falls back only on
		// null.
		String subjectId=StringUtils.isEmpty(video.getSubject())?video.getSubjectId():video.getSubject();
		ProgressDialogUtils.showDialog(NewVideoClassActivity.this);
		String url = "http://video.example/service/snht/znjf/getBookListByCode?quesId="+video.getQuesId()+"&subjectId="+subjectId;
		
		// The dialog shown above stays up until BookListCallBack handles the reply.
		http.get(url,new BookListCallBack(NewVideoClassActivity.this));
	}
	
	public void rl_pic_small_full_screen(View view){

		// Message 2 is handled by NewVideoClassHandler on the main looper.
		uiMainHandler.sendEmptyMessage(2);
	}
	/**
	 * 监听联网变化
	 */
	 private BroadcastReceiver mReceiver = new ConnectivityReceiver(this);

	public void video_refresh(View view){
		// Sends the same request again for the current video after showing the progress dialog.
		ProgressDialogUtils.showDialog(NewVideoClassActivity.this);
		getVideoInfo(video);
	}
	
	final void getVideoInfo(Video video){
		// A null video sends nothing and leaves isWifi unchanged.
		if(video!=null){
			isWifi=true;
			if(video.getSubject()!=null&&!"".equals(video.getSubject())){
				id = video.getSubject();
			}else {
				id = video.getSubjectId();
			}
			AjaxParams params = new AjaxParams();
			params.put("subjectId", id);
			params.put("quesId", video.getQuesId()+"");
			http.post("http://video.example/service/snht/znjf/getVidoeByquesId",params, new VideoInfoCallBack(this));
		}
	}
	private void refreshVideo(){
		// When video has no answer but fetchedVideo has one, fetchedVideo takes over video's
		// download, path and id fields and replaces video.
		if(((fetchedVideo !=null && video !=null &&  video.getAnswer()==null && fetchedVideo.getAnswer()!=null))||(fetchedVideo !=null && video !=null && "".equals(video.getAnswer()) &&!"".equals(fetchedVideo.getAnswer()))){
				fetchedVideo.setIsDownLoading(video.getIsDownLoading());
				fetchedVideo.setSubjectId(video.getSubject());
				fetchedVideo.setChapterId(video.getChapterId());
				fetchedVideo.setBookId(video.getBookId());
				fetchedVideo.setLocalDataSavePath(video.getLocalDataSavePath());
				fetchedVideo.setVideoId(video.getVideoId());
				fetchedVideo.setChapterCode(video.getChapterCode());
				fetchedVideo.setCurrentVideoSize(video.getCurrentVideoSize());
				fetchedVideo.setDownloadSpeed(video.getDownloadSpeed());
				fetchedVideo.setMediacode(video.getMediacode());
				fetchedVideo.setMediapath(video.getMediapath());
				fetchedVideo.setSumVideoSize(video.getSumVideoSize());
				fetchedVideo.setVideoCode(video.getVideoCode());
				fetchedVideo.setVideoName(video.getVideoName());
				fetchedVideo.setVideoPath(video.getVideoPath());
				video =fetchedVideo;
			
		}
	}
	
}
