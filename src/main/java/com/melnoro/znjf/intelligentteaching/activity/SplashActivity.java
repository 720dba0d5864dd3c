/*
 * Runs at app launch and decides where the user goes next. onCreate opens the database, records
 * the screen size in GloableParams, shows a wait dialog and loads the spinner animation. It then
 * calls getUpdateInfoByUment, which starts the update check, runs the one-time database migration
 * in initSql, resets chapter download states for the current network, starts the download service
 * and reads the online force-update list. start picks the next step from the stored user and the
 * device phone number and posts it to SplashHandler two seconds later.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.UpdateVersion;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.collect.LoginManager;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.DensityUtil;
import com.melnoro.znjf.intelligentteaching.support.DownloadServiceStarter;
import com.melnoro.znjf.intelligentteaching.support.ImageCacheCleaner;
import com.melnoro.znjf.intelligentteaching.support.Logger;
import com.melnoro.znjf.intelligentteaching.support.PhoneInfoHelper;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.UserManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.commons.lang3.StringUtils;

public class SplashActivity extends BaseActivity {
	@ViewInject(id = R.id.iv_rotate)
	ImageView iv_rotate;
	@ViewInject(id = R.id.tv_splogin)
	TextView tv_splogin;
	@ViewInject(id = R.id.tv_spphone1)
	LinearLayout tv_spphone1;
	@ViewInject(id = R.id.tv_spphone)
	TextView tv_spphone;
	@ViewInject(id = R.id.tv_comes)
	TextView tv_comes;
	@ViewInject(id = R.id.bt_athlogin,click="bt_athlogin")
	Button bt_athlogin;
	private Animation animation;
	Intent intent;
	private PhoneInfoHelper simCardInfoUtil;
	/**
	 * These are the Message.what codes for the three outcomes start can post, so they must differ
	 * from each other.
	 */
	private int isloginByphone = 334;
	private int isnoUser = 345;
	private int ishasUser = 678;
	LoginManager splashEngine;
	String telephone;
	private FinalDb db;
	AlertDialog zidongbofangDialog;
	public boolean iscancel = false;
	/**
	 * Receives the delayed messages posted by start; bt_athlogin removes a pending phone-login
	 * message from it.
	 */
	private Handler handler = new SplashHandler(this);
	boolean isForceUpdate = false;
	
	private void getUpdateInfoByUment(){
		
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateListener(new SplashUpdateListener(this));
		// initSql and startService both read db, so onCreate must set db before calling this
		// method.
		initSql();
		startService();
		MobclickAgent.updateOnlineConfig(this);
        // online config holds pairs of "version,flag"; flag "F" forces the update
        String forceUpdate = MobclickAgent.getConfigParams(getApplicationContext(), "update_znjf")+"";
        // Entries alternate version and flag, so the loop steps by two. With "1.2,F,1.3,N" and
        // current version 1.3, index 2 matches but its flag is N, so the update is not forced.
        String[] split = forceUpdate.split(",");
        String currentVersion = "";
        try {
        	currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        Logger.logInfo("==-showcurr_version--"+currentVersion);
        for (int i = 0; i < split.length; i+=2) {
			if (currentVersion.equals(split[i])) {
				if ("F".equals(split[i+1])) {
					isForceUpdate = true;
					params.forceRefresh = true;
					break;
				}
			}
		}
		
		UmengUpdateAgent.setDialogListener(new SplashDialogListener(this));
	}

	@SuppressWarnings("unchecked")
	private void initSql() {

		// The migration runs only while the UpdateVersion table is empty; saving the marker first
		// makes later launches skip it.
		int updateVersion = 1;
		List<UpdateVersion> allversion = db.findAll(UpdateVersion.class);
		if(allversion==null||allversion.size()<=0){
			UpdateVersion marker = new UpdateVersion();	
			marker.setVersion(updateVersion);
			db.save(marker);
			//更新
			db.deleteByWhere(ChapterInfo.class, "isDownLoading=2");
			db.deleteByWhere(Video.class, "isDownLoading=2");
			List<Book> allBook= db.findAll(Book.class);
			ChapterInfo chapterInfo = new ChapterInfo();
			List<String> isExit = new ArrayList<String>();
			isExit.add("subject");
			isExit.add("subjectId");
			for (Book book : allBook) {
				chapterInfo.setSubject(book.getSubjectId());
				db.update(chapterInfo,"bookId="+book.getBookId()+" and subject is null",isExit);
			}
			// Collects each distinct bookId that has at least one chapter whose isDownLoading is
			// not 0; only these books get a recomputed downloadState.
			List<String> temp = new ArrayList<String>();
			List<ChapterInfo> allcahpter = db.findAllByWhere(ChapterInfo.class, "isDownLoading<>0");
			for (ChapterInfo chapter : allcahpter) {
				String bookId = chapter.getBookId()+"";
				if(!temp.contains(bookId)){
					temp.add(bookId);
				}
			}
			Book book = new Book();
			// Sets downloadState in priority order. Any chapter with isDownLoading 3 gives 4;
			// otherwise any with 6 gives 2. Otherwise the state is 3 when chapterSum equals the
			// count of its isDownLoading=4 chapters, else 1, or 0 when the book has no chapters.
			for (String bookId : temp) {
				List<ChapterInfo> alldown = db.findAllByWhere(ChapterInfo.class, "isDownLoading=3 and bookId="+bookId);
				if(alldown.size()==0){
					List<ChapterInfo> alldown2 = db.findAllByWhere(ChapterInfo.class, "isDownLoading=6 and bookId="+bookId);
					if(alldown2.size()==0){
						List<Book> findAllByWhere = db.findAllByWhere(Book.class, "bookId="+bookId);
						if(findAllByWhere!=null&&findAllByWhere.size()>0){
							Book storedBook = findAllByWhere.get(0);
							List<ChapterInfo> doenLoading = db.findAllByWhere(ChapterInfo.class, "isDownLoading=4 and bookId="+bookId);
							if(storedBook.getChapterSum()==doenLoading.size()){
								book.setDownloadState(3);
								db.update(book, "bookId="+bookId, "downloadState");
							}else {
								List<ChapterInfo> doenLoading2 = db.findAllByWhere(ChapterInfo.class, "bookId="+bookId);
								if(doenLoading2.size()==0){
									book.setDownloadState(0);
									db.update(book, "bookId="+bookId, "downloadState");
								}else {
									book.setDownloadState(1);
									db.update(book, "bookId="+bookId, "downloadState");
								}
							}

						}
					}else {
						book.setDownloadState(2);
						db.update(book, "bookId="+bookId, "downloadState");
					}
				}else {
					book.setDownloadState(4);
					db.update(book, "bookId="+bookId, "downloadState");
				}
			}
			// After the per-book pass, books whose newTitleSum is '--' are set to 0, and videos at
			// state 3 or 5 are set back to 1.
			book.setNewTitleSum(0+"");
			db.update(book, "newTitleSum='--'", "newTitleSum");
			db.findAllByWhere(Book.class, "downloadState");
			Video video = new Video();
			video.setIsDownLoading(1);
			db.update(video, "isDownLoading=3 or isDownLoading=5", "isDownLoading");
			allBook.clear();
			
		}

	}



	/**
	 * With no stored user, an empty phone number, one containing eleven zeros, or one shorter than
	 * 11 characters leads to isnoUser. A number of 11 or more characters is shown with the spinner
	 * and leads to isloginByphone, and a stored user leads to ishasUser. Each message is delayed
	 * 2000 ms, and the image cache cleaner starts in every case.
	 */
	final void start() {
		splashEngine = new LoginManager(SplashActivity.this);
		User loadUser = UserManager.getInstance().loadUser(this);
				simCardInfoUtil = new PhoneInfoHelper(SplashActivity.this);
				telephone = simCardInfoUtil.getPhoneNumber();
				if (loadUser == null) {
					if (StringUtils.isEmpty(telephone)
							|| telephone.contains("00000000000")) {
						Message message = new Message();
						message.what = isnoUser;
						handler.sendMessageDelayed(message, 2000);
					} else if (telephone.length() >= 11) {
						tv_spphone.setText(PhoneInfoHelper.formatPhoneNumber(telephone));
						tv_splogin.setVisibility(View.VISIBLE);
						tv_spphone1.setVisibility(View.VISIBLE);
						bt_athlogin.setVisibility(View.VISIBLE);
						iv_rotate.setVisibility(View.VISIBLE);
						// animation is loaded in init, which must have run before this point.
						iv_rotate.startAnimation(animation);
						tv_splogin.setText("正在匹配手机号");
						Message message = new Message();
						message.what = isloginByphone;
						handler.sendMessageDelayed(message, 2000);

					} else {
						Message message = new Message();
						message.what = isnoUser;
						handler.sendMessageDelayed(message, 2000);

					}
				} else {
					Message message = new Message();
					message.what = ishasUser;
					handler.sendMessageDelayed(message, 2000);
				}
				ImageCacheCleaner imageCacheCleaner = new ImageCacheCleaner();
				imageCacheCleaner.start();
	}
	/**
	 * Resets chapter download states to match connectivity, then starts the download service,
	 * passing true only on Wi-Fi. Off Wi-Fi, states 1 and 6 become 8, and with no active network
	 * they become 7. On Wi-Fi, states 5, 7, 8 and 9 become 1.
	 */
	private void startService(){
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		ChapterInfo chapterInfo = new ChapterInfo();
		if(activeNetworkInfo!=null){
			int type = activeNetworkInfo.getType();
			if(type!=ConnectivityManager.TYPE_WIFI){
				chapterInfo.setIsDownLoading(8);
				db.update(chapterInfo, "isDownLoading=1 or isDownLoading=6", "isDownLoading");	
				DownloadServiceStarter.startDownloadService(getApplicationContext(), false);
				return;
			}else {
				chapterInfo.setIsDownLoading(1);
				db.update(chapterInfo, "isDownLoading=8 or isDownLoading=7 or isDownLoading=5"
						+" or isDownLoading=9", "isDownLoading");
				DownloadServiceStarter.startDownloadService(getApplicationContext(), true);
				return;
			}
		}else {
			chapterInfo.setIsDownLoading(7);
			db.update(chapterInfo, "isDownLoading=1 or isDownLoading=6", "isDownLoading");
			DownloadServiceStarter.startDownloadService(getApplicationContext(), false);
		}
	}

	/**
	 * Leaves the splash for manual login while the phone number is being matched, dropping the
	 * pending phone login. fromLoginPage is set only when start has already created a LoginManager.
	 */
	public void bt_athlogin(View v) {
		// Once the label reads 正在自动登录, a tap here does nothing.
		if (!tv_splogin.getText().toString().equals("正在自动登录")) {
			handler.removeMessages(isloginByphone);
			ProgressDialogUtils.dismissDialog();
			finish();
			startActivity(new Intent(SplashActivity.this, LoginActivity.class));
			if(splashEngine!=null){
				splashEngine.fromLoginPage=true;
			}
		}
	}

	public void init() {
		animation = AnimationUtils.loadAnimation(this, R.anim.sp_rotate);
		LinearInterpolator interpolator = new LinearInterpolator();
		animation.setInterpolator(interpolator);
	}

	@Override
	public void onBackPressed() {
		// Sets fromLoginPage just as bt_athlogin does, but only when start has created the
		// manager.
		if(splashEngine!=null){
			splashEngine.fromLoginPage=true;
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		db = DbManager.getDb(getApplicationContext());
		bt_athlogin.setVisibility(View.INVISIBLE);
		tv_splogin.setVisibility(View.INVISIBLE);
		tv_spphone1.setVisibility(View.INVISIBLE);
		iv_rotate.setVisibility(View.INVISIBLE);
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		// The screen size goes into static GloableParams fields, in pixels of the default display.
		GloableParams.screenWidth = defaultDisplay.getWidth();
		GloableParams.screenHeight = defaultDisplay.getHeight();
		shouAlertDialog(1, true);
		init();
		getUpdateInfoByUment();

	}
	@Override
    protected void onPause() {
            super.onPause();
            MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
            super.onResume();
            MobclickAgent.onResume(this);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * With isBtn false and a dialog present, the current dialog is dismissed; every other call
	 * builds and shows a new one. Type 1 with isBtn true uses a 280 by 75 dp layout, and type 2
	 * uses a 280 by 130 dp layout whose button gets a SplashDismissListener. Content is set after
	 * show() so it replaces what the AlertDialog installs when it is shown.
	 */
	public void shouAlertDialog(int type, boolean isBtn) {
		if (!isBtn && zidongbofangDialog != null) {
			zidongbofangDialog.dismiss();
		} else {
			zidongbofangDialog = new AlertDialog.Builder(this).create();
			zidongbofangDialog.show();
			zidongbofangDialog.getWindow().setGravity(Gravity.CENTER);
			if (type == 1 && isBtn) {
				zidongbofangDialog.getWindow().setLayout(DensityUtil.dp2px(this, 280),
						DensityUtil.dp2px(this, 75));
				View view = LayoutInflater.from(this).inflate(
						R.layout.activity_aboutusobtains, null);
				zidongbofangDialog.getWindow().setContentView(view);
			} else if (type == 2) {
				zidongbofangDialog.getWindow().setLayout(DensityUtil.dp2px(this, 280),
						DensityUtil.dp2px(this, 130));
				View view = LayoutInflater.from(this).inflate(
						R.layout.activity_aboutusobtains2, null);
				Button bt_obtain2 = (Button) view.findViewById(R.id.bt_obtain2);
				bt_obtain2.setOnClickListener(new SplashDismissListener(this));
				zidongbofangDialog.getWindow().setContentView(view);
			}
		}
	}

}
