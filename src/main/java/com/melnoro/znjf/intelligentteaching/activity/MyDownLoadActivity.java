/*
 * Shows the user's downloaded books. onCreate builds the data-access object and hands it to a
 * BookCachePanel, along with the list, empty-state view, progress bar, label and an HTTP client.
 * It then registers a receiver for download and deletion broadcasts, which stays registered until
 * onDestroy. Analytics session timing is reported on pause and resume.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.collect.BookCachePanel;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("HandlerLeak")
public class MyDownLoadActivity extends BaseActivity{

	@ViewInject(id = R.id.lv_myDownLoad)
	ListView lv_myDownLoad;

	@ViewInject(id = R.id.iv_nosection)
	RelativeLayout iv_nosection;

	@ViewInject(id = R.id.activity_my_down_relativeLayout)
	RelativeLayout activity_my_down_relativeLayout;
	
	TeachingDao dao;
	BookCachePanel engine;
	@ViewInject(id=R.id.load_progress)
	ProgressBar load_progress;
	@ViewInject(id=R.id.load_right)
	TextView load_right;
	
	public List<Book> books;


	private BroadcastReceiver receiver;

	@ViewInject(click="ll_btn_back",id = R.id.ll_btn_back)
	LinearLayout ll_btn_back;
	@ViewInject(id=R.id.rl_btn_list)
    RelativeLayout rl_btn_list;

	@ViewInject(id=R.id.tv_title)
    TextView tv_title;

	private void init() {
		tv_title.setText("我的下载");
		rl_btn_list.setVisibility(View.GONE);
		FinalHttp finalHttp = new FinalHttp();
		// 创建下载列表引擎
		engine = new BookCachePanel(MyDownLoadActivity.this, lv_myDownLoad,iv_nosection,activity_my_down_relativeLayout,dao,load_progress,load_right,finalHttp);
	}
	/**
	 * 注册广播
	 */
	private void registerReceiver() {
		// The receiver is given this activity. Only intents carrying one of these five exact
		// action strings reach it.
		receiver = new MyDownLoadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("DOWNLOAD_START");
		filter.addAction("DOWNLOAD_SUCCESS");
		filter.addAction("DOWNLOAD_FAILURE");
		filter.addAction("DeleteAll");
		filter.addAction("DeleteSingle");
		registerReceiver(receiver, filter);
	}
	
	public void ll_btn_back(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_down_load);
		// 创建保存用户数据dao
		dao = new TeachingDaoImpl(this);
		init();
		registerReceiver();
	}
	@Override
	protected void onDestroy() {
		// Unregistering a receiver that is not registered throws, so any exception is swallowed
		// and super.onDestroy still runs.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MobclickAgent pause and resume calls pair up so the page session can be timed.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
