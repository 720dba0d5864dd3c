/*
 * Shows a book's chapters for download, with a toggle that starts or pauses every download and an
 * edit mode for deleting chapters. initView resolves the book, chapter and question from intent
 * extras, building a Book from a Video or GoodQues when none is passed. It must run before
 * initDate, which needs its dao, book and handlers. initDate reads cached chapters and asks the
 * server for the chapter list through FinalHttp callbacks, and service broadcasts arrive at
 * DownloadReceiver. Work is split between mainHandler on the UI thread and handler on a background
 * HandlerThread shared with the adapter, and on leaving, setResult returns the book and a
 * video-download flag.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.adapter.DownloadAdapter;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.download.DownloadService;
import com.melnoro.znjf.intelligentteaching.support.AlertDialogBuilder;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.StorageUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class DownloadActivity extends BaseActivity {

	/**
	 * Chapter to focus on; 0 means none was given, and it may be filled from the Video or GoodQues
	 * extra.
	 */
	private int chapterId;
	/**
	 * Question id from the intent, falling back to the Video's when the extra is missing or 0;
	 * resultValue uses it to look up videos.
	 */
	private int quesId;
	private Video video;
	private GoodQues goodQues;
	private List<ChapterInfo> chapterInfoList;
	/**
	 * Set by initView when the Book has no name, so initDate requests the name once; reset after
	 * that request is sent.
	 */
	private boolean surchBookName = false;
	public boolean isdel = false;
	Book book;
	DownloadAdapter downloaddingAdapter;
	TeachingDao dao;
	/**
	 * Handler on the main looper, created in onCreate; showDownProgress posts what=1 to it so list
	 * updates run on the UI thread.
	 */
	Handler mainHandler;
	
	/**
	 * Handler on a background HandlerThread; the adapter receives it, downloadding_all posts
	 * what=5 to it, and onDestroy quits its looper.
	 */
	Handler handler;
	/**
	 * Chapter rows for the list; initView hands this instance to the adapter, and initDate and
	 * showDownProgress later reassign the field from the dao.
	 */
	ArrayList<ChapterInfo> chapterMediaInfolist = new ArrayList<ChapterInfo>();
	ListView question_downloadding_list;
	
	@ViewInject(click="ll_btn_back",id = R.id.ll_btn_back)
	RelativeLayout ll_btn_back;
	
	@ViewInject(id = R.id.tv_title) 
	TextView tv_title;
	
	@ViewInject(id = R.id.rl_btn_list)
	LinearLayout rl_btn_list;

	@ViewInject(click="tv_ok",id = R.id.tv_ok)
	TextView tv_ok;
	
	@ViewInject(click="iv_btn_list",id = R.id.iv_btn_list)
	TextView iv_btn_list;
	
	@ViewInject(click="tv_subject",id = R.id.tv_subject)
	ImageView tv_subject;
	
	@ViewInject(click="downloadding_all",id = R.id.downloadding_all)
	CheckBox downloadding_all;
	
	@ViewInject(click="activity_question_downloadding_bottom",id = R.id.activity_question_downloadding_bottom)
	RelativeLayout activity_question_downloadding_bottom;
	
	@ViewInject(id = R.id.no_space)
	LinearLayout no_space;

	private static final String TAG = "QuestionDownloaddingActivity";
	
	/**
	 * Receives the question_error and question_progress broadcasts registered in initService; it
	 * holds this activity and is unregistered in onDestroy.
	 */
	@SuppressLint("ShowToast")
	private BroadcastReceiver mReceiver = new DownloadReceiver(this);
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionsdownloading);
		mainHandler = new DownloadUiHandler(this);
		initView();
		initService();
		initDate();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering pairs with registerReceiver in initService; quitSafely lets messages
		// already due run, then ends the background thread's loop.
		unregisterReceiver(mReceiver);
		handler.getLooper().quitSafely();
		super.onDestroy();
	}
	
	private void initDate() {
		// Cached chapters only decide whether the chapter lookup below runs, since every branch
		// still shows the progress dialog and requests the server list.
		chapterMediaInfolist = (ArrayList<ChapterInfo>) dao.getChapters(book.getBookId(),book.getSubjectId());
		if (chapterMediaInfolist.size() > 0) {
			if (chapterId == 0 && video == null) {
				ProgressDialogUtils.showDialog(this);
				getchapterInfoList();
			} else {
				// The name lookup happens only when a chapter or video was given, that chapter
				// exists locally and initView found no book name.
				ChapterInfo chapterinfo = dao.findChapter(book.getBookId(), chapterId, book.getSubjectId());
				if (chapterinfo != null) {
					if (surchBookName) {
						getBookName();
						surchBookName = false;
					}
				}
				ProgressDialogUtils.showDialog(this);
				getchapterInfoList();
			}
		} else {
			ProgressDialogUtils.showDialog(this);
			getchapterInfoList();
		}
	};
	
	private void getBookName(){
		String url = "http://api.example/service/snht/znjf/getBookById?bookId="+book.getBookId();
		// BookNameCallBack receives the response asynchronously.
		new FinalHttp().get(url, new BookNameCallBack(this));
	}
	

	private void initService() {
		// The service is started before the receiver is registered; the two actions below are the
		// broadcasts this screen listens for.
		startService(new Intent(this, DownloadService.class));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("question_error");
		intentFilter.addAction("question_progress");// 更新下载进度条
		registerReceiver(mReceiver, intentFilter);
	}
	
	void showDownProgress() {
		// Rereads the chapters from the dao and leaves the view update to mainHandler through
		// message 1.
		chapterMediaInfolist = (ArrayList<ChapterInfo>) dao.getChapters(book.getBookId(),book.getSubjectId());
		mainHandler.sendEmptyMessage(1);
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint({ "NewApi", "HandlerLeak" })
	private void initView() {
		// The book is read through getExtras(), so the intent must carry extras; the other values
		// fall back to 0 or null.
		book = (Book) getIntent().getExtras().getSerializable("book");
		chapterId = getIntent().getIntExtra("chapterId", 0);
		video = (Video) getIntent().getSerializableExtra("video");
		goodQues = (GoodQues) getIntent().getSerializableExtra("goodQues");
		// With no Book extra, one is built from the Video (its subject preferred over subjectId,
		// its chapterId replacing the extra) or else from the GoodQues, whose chapterId is used
		// only when the extra was 0.
		if (book == null && video != null) {
			book = new Book();
			book.setBookId(video.getBookId());
			if (video.getSubject() != null) {
				book.setSubjectId(video.getSubject());
			} else {
				book.setSubjectId(video.getSubjectId());
			}
			chapterId = video.getChapterId();
		}else if(book == null && goodQues != null){
			book = new Book();
			book.setBookId(goodQues.getBookId());
			book.setSubjectId(goodQues.getSubjectId());
			if (chapterId == 0) {
				chapterId = goodQues.getChapterId();
			}
		}
		quesId = getIntent().getIntExtra("quesId", 0);
		if (quesId==0 && video!=null) {
			quesId = video.getQuesId();
		}
		
		//处理handler事件
		HandlerThread mDownloadThread = new HandlerThread("QuestionDownloaddingActivity");
		mDownloadThread.start();
		// getLooper blocks until the thread has started its loop, so handler is bound to a running
		// background looper.
		Looper looper = mDownloadThread.getLooper();
		handler = new ChapterDownloadHandler(this, looper);
		
		// Without a name the title stays unset and surchBookName asks initDate to fetch it.
		if (book.getBookName() != null) {
			tv_title.setText(book.getBookName());		
			} else {
			surchBookName = true;
		}
		// The delete control starts disabled and pressed-looking until openDelBtn re-enables it.
		closeDelBtn();
		dao = new TeachingDaoImpl(this);
		question_downloadding_list = (ListView) findViewById(R.id.question_downloadding_list);
		// The adapter is given the shared list, the dao and the background handler.
		downloaddingAdapter = new DownloadAdapter(this,chapterMediaInfolist,dao,handler);
		question_downloadding_list.setAdapter(downloaddingAdapter);
	}
	
	//获取当前可用网络的类型，无可用网络时返回-1
	 public static int getConnectedType(Context context) {

	        // Example: on Wi-Fi this returns ConnectivityManager.TYPE_WIFI; a null context, no
	        // active network or an unavailable one all give -1.
	        if (context != null) {

	            ConnectivityManager mConnectivityManager = (ConnectivityManager) context

	                    .getSystemService(Context.CONNECTIVITY_SERVICE);

	            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

	            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {

	                return mNetworkInfo.getType();

	            }

	        }

	        return -1;

	    }

	private boolean isEnoughSpace() {// 判断手机存储空间是否够用
			// Measures external storage when it is mounted, otherwise the internal data partition.
			long spaceFree = StorageUtils.isExternalStorageMounted() ? StorageUtils
					.getExternalAvailableSize() : StorageUtils
					.getDataAvailableSize();
			// Integer division to whole MiB, so anything under 1 MiB counts as not enough:
			// 1,048,575 bytes gives 0 and false, 1,048,576 gives 1 and true.
			long spaceFreeMb = spaceFree / (1024 * 1024);
			if (spaceFreeMb > 0) {
				return true;
			} else {
				return false;
			}
		}


	final void promptSpace() {
		// Shows the no_space banner when under 1 MiB is free and hides it otherwise.
		if (!isEnoughSpace()) {
			no_space.setVisibility(View.VISIBLE);
		} else {
			no_space.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理返回事件,根据是否有正在下载的视频
	 */
	private void resultValue() {
		Intent intent = new Intent();
		boolean videoDown = false;
		// Only the first matching video decides the flag: videoDown is true when its isDownLoading
		// equals 4, and false when no video matches.
		List<Video> videos = dao.getVideosByQues(book.getSubjectId(), book.getBookId(), chapterId, quesId);
		if (videos.size() > 0) {
			videoDown = videos.get(0).getIsDownLoading() == 4;
		}
		intent.putExtra("videoDown", videoDown);
		// The caller receives the Book too, including one built in initView from a Video or
		// GoodQues.
		intent.putExtra("QuestionBook", book);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 返回键：编辑状态下先退出编辑
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// tv_subject is shown outside edit mode; there Back returns the result and finishes, and
		// every key still goes to the default handling.
		if (tv_subject.isShown()) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				ProgressDialogUtils.dismissDialog();
				resultValue();
			}
			return super.onKeyDown(keyCode,event);
		}else {
			// Otherwise any key, not only Back, is passed to delSwitch and false is returned.
			delSwitch();
			return false;
		}
	}

	
	public void getchapterInfoList() {
		// With no book only a toast is shown and nothing is requested.
		if (book==null) {
			ToastUtils.showToast(DownloadActivity.this, "此书没有新增试题");
		}else {
			String url = "http://api.example/service/snht/znjf/getAllChapterByBookId?bookId=" + book.getBookId()+"&subjectId=" + book.getSubjectId();
			// ChapterInfoListCallBack handles the asynchronous response.
			new FinalHttp().get(url, new ChapterInfoListCallBack(this));
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 返回--title
	 */
	public void ll_btn_back(View v) {
		resultValue();
	}

	/**
	 * 三个删除按钮的开关
	 */
	private void delSwitch(){
		// An empty tv_ok text marks normal mode; entering edit mode sets it to 完成 and leaving
		// clears it.
		if (tv_ok.getText().equals("")) {//判断应该是字符串比较equals  而不是==
			// In normal mode this enters edit mode, but if tv_subject is already hidden it asks to
			// delete everything instead.
			if (tv_subject.getVisibility()==View.VISIBLE) {
				tv_subject.setVisibility(View.GONE);
				iv_btn_list.setVisibility(View.VISIBLE);
				iv_btn_list.setText("全部删除");
				tv_ok.setText("完成");
				activity_question_downloadding_bottom.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
				downloaddingAdapter.setEditMode(true);
				downloaddingAdapter.notifyDataSetChanged();
			}else{
				showDeleteAllDialog();
			}
		}else{ 
			// Leaving edit mode restores the title, back button and bottom bar, then clears the
			// adapter's cached views after the refresh.
			tv_subject.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.VISIBLE);
			tv_ok.setText("");
			iv_btn_list.setVisibility(View.GONE);
			ll_btn_back.setVisibility(View.VISIBLE);
			downloaddingAdapter.setEditMode(false);
			activity_question_downloadding_bottom.setVisibility(View.VISIBLE);
			downloaddingAdapter.notifyDataSetChanged();
			downloaddingAdapter.clearViewCache();
		}
	}

	public void showDeleteAllDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(
				DownloadActivity.this);
		builder.setMessage("确认删除全部章节吗？");
		builder.setTitle("提示");
		// The cancel label sits on the positive button and the confirm label on the negative one,
		// so DownloadConfirmListener is what runs on confirm.
		builder.setPositiveButton("取消", new DismissDialogListener(this));
		builder.setNegativeButton("确认", new DownloadConfirmListener(this));
		builder.build().show();
	}
	
	/**
	 * 完成
	 */
	public void tv_ok(View v) {
		delSwitch();
	}
	
	/**
	 * 删除
	 */
	public void tv_subject(View v) {
		// Same as entering edit mode in delSwitch, but this path also hides the back button;
		// delSwitch shows it again when edit mode ends.
		if (tv_subject.getVisibility()==View.VISIBLE) {
			tv_subject.setVisibility(View.GONE);
			iv_btn_list.setVisibility(View.VISIBLE);
			iv_btn_list.setText("全部删除");
			tv_ok.setText("完成");
			ll_btn_back.setVisibility(View.GONE);
			activity_question_downloadding_bottom.setVisibility(View.GONE);
			tv_title.setVisibility(View.GONE);
			downloaddingAdapter.setEditMode(true);
			downloaddingAdapter.notifyDataSetChanged();
			} else {
			showDeleteAllDialog();
			}
		}

	public void iv_btn_list(View v) {
		showDeleteAllDialog();
	}
	
	/**
	 * 全部开始全部暂停
	 */
	public void downloadding_all(View v) {
		// Message 5 is queued on the background handler, then closeAllDownBtn locks the checkbox
		// until openAllDownBtn unlocks it.
		Message msg = handler.obtainMessage();
		msg.what = 5;// 全部开始全部暂停开关
		handler.sendMessage(msg);
		closeAllDownBtn();
	}
	
	/**
	 * 关闭全部开始
	 */
	public void closeAllDownBtn() {
		// Disables and checks the toggle; openAllDownBtn reverses each of these four settings.
		downloadding_all.setEnabled(false);
		downloadding_all.setFocusable(false);
		downloadding_all.setClickable(false);
		downloadding_all.setChecked(true);
	}

	/**
	 * 打开全部开始暂停
	 */
	public void openAllDownBtn() {
		downloadding_all.setEnabled(true);
		downloadding_all.setFocusable(true);
		downloadding_all.setClickable(true);
		downloadding_all.setChecked(false);
	}
	
	/**
	 * 开启删除全部按钮
	 */
	public void openDelBtn() {
		// Reverses closeDelBtn, including clearing the pressed look.
		tv_subject.setEnabled(true);
		tv_subject.setFocusable(true);
		tv_subject.setPressed(false);
		tv_subject.setClickable(true);
	}
	
	/**
	 * 关闭删除全部按钮
	 */
	public void closeDelBtn() {
		tv_subject.setEnabled(false);
		tv_subject.setFocusable(false);
		tv_subject.setClickable(false);
		tv_subject.setPressed(true);
	}

	
	void dbSaveChapterMediaInfo(ArrayList<ChapterInfo> chapterMediaInfoList) {
		//把清平台返回的数据，以传过来的json数组为标准，删掉本地多余的数据
		ArrayList<ChapterInfo> allChapter = (ArrayList<ChapterInfo>) dao.getChapters(book.getBookId(),book.getSubjectId());
		for (int i = 0; i < allChapter.size(); i++) {
			ChapterInfo cm = allChapter.get(i);
			boolean result = false;
			for (int j = 0; j < chapterMediaInfoList.size(); j++) {
				ChapterInfo cp = chapterMediaInfoList.get(j);
				if (cm.getBookId()==cp.getBookId()
						&& cm.getChapterId()==cp.getChapterId()
						&& cm.getSubjectId().equals(cp.getSubjectId())) { // 本地多余数据的判断标准
					result = true;
				}
				// The decision is made on the inner loop's last pass, so an empty server list runs
				// no inner pass and deletes nothing.
				if (j==chapterMediaInfoList.size()-1) {
					if (!result) {
						dao.deleteChapter(cm);
					}
				}
			}
		}
		//更新此次从清平台获取的数据，就是是否该创建该数据的更新
		for (int i = 0; i < chapterMediaInfoList.size(); i++) {
			// Second pass: new chapters are saved, while existing rows take the server's
			// sumVideoSize and downloadmediasum.
			ChapterInfo newChapterMediaInfo = chapterMediaInfoList.get(i);
			ChapterInfo oldChapterMediaInfo = dao.findChapter(newChapterMediaInfo.getBookId(),
					newChapterMediaInfo.getChapterId(),
					newChapterMediaInfo.getSubjectId());
			if (oldChapterMediaInfo == null) {
				dao.saveChapter(newChapterMediaInfo);
			} else {
				oldChapterMediaInfo.setSumVideoSize(newChapterMediaInfo.getSumVideoSize());
				// Any difference takes the server's count, but only a rise also changes
				// isDownLoading from 4 to 2. Example: old 5 with status 4 and new 7 gives 7 with
				// status 2; old 7 and new 5 gives 5 with status unchanged.
				if (oldChapterMediaInfo.getDownloadmediasum() > newChapterMediaInfo.getDownloadmediasum()) {
					oldChapterMediaInfo.setDownloadmediasum(newChapterMediaInfo.getDownloadmediasum());
				} else if(oldChapterMediaInfo.getDownloadmediasum() < newChapterMediaInfo.getDownloadmediasum()){
					oldChapterMediaInfo.setDownloadmediasum(newChapterMediaInfo.getDownloadmediasum());
					if (oldChapterMediaInfo.getIsDownLoading() == 4) {
						oldChapterMediaInfo.setIsDownLoading(2);
						}
					}
				// Existing rows are written back even when nothing changed.
				dao.updateChapter(oldChapterMediaInfo);
				}
			}
		}
	/**
	 * 把清平台数据转换给内部数据
	 * @param plantChapterMediaInfoList
	 */
	ArrayList<ChapterInfo> plantChapterMediaInfoMap(List<ChapterInfo> plantChapterMediaInfoList) {
		// Builds fresh ChapterInfo objects in input order; an empty input gives an empty list.
		ArrayList<ChapterInfo> ChapterMediaInfoList = new ArrayList<ChapterInfo>();
		for(int i=0;i<plantChapterMediaInfoList.size();i++)
	    {
	    	ChapterInfo dd = plantChapterMediaInfoList.get(i);
	    	ChapterInfo dinfo = new ChapterInfo();
	    	dinfo.setChapterId(dd.getChapterId());
	    	dinfo.setChapterIndex(dd.getChapterIndex());
        	dinfo.setBookId(dd.getBookId());
        	dinfo.setChapterName(dd.getChapterName());
        	dinfo.setRemark(dd.getRemark());
        	// Each entry starts at 0 downloaded, with downloadmediasum and sums both set from the
        	// server's sums, and isDownLoading 2.
        	dinfo.setDownloadmedianum(0);
        	dinfo.setDownloadmediasum(dd.getSums());
        	dinfo.setSums(dd.getSums());
        	dinfo.setIsDownLoading(2);
        	// The subject comes from the current book, not from the server entry.
        	dinfo.setSubjectId(book.getSubjectId());
        	dinfo.setSumVideoSize(dd.getSumVideoSize());
        	ChapterMediaInfoList.add(dinfo);
	    }
		return ChapterMediaInfoList;
	}
}
