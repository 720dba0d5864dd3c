/*
 * Lets the user choose between 文科 and 理科 from a two-row list, drawn by GradeAdapter. init sets the
 * title, hides the list button, fills the list and attaches ScienceItemClickListener, which
 * handles row taps. The Umeng agent is told about each resume and pause.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.adapter.GradeAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择文科和理科界面
 *
 */
public class ScienceActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;//标题头
	
	@ViewInject(click = "ll_btn_back",id = R.id.ll_btn_back)
	LinearLayout ll_btn_back;
	
	@ViewInject(id = R.id.rl_btn_list)
	RelativeLayout rl_btn_list;
	
	@ViewInject(id = R.id.lv_science)
	ListView lv_science;
	
	String[] sciences = {"理科", "文科"};

	/**
	 * Filled only by init, which onCreate calls once. A second call would append the two options
	 * again.
	 */
	List<String> itemList = new ArrayList<String>();
	private void init() {
		tv_title.setText("选择学科");
		rl_btn_list.setVisibility(View.GONE);
		
		// Row order here sets the position each item has in the click listener.
		itemList.add("文科");
		itemList.add("理科");
		GradeAdapter adapter = new GradeAdapter(ScienceActivity.this, itemList);
		lv_science.setAdapter(adapter);
		setListener();
	}
	
	
	private void setListener() {
		// The listener gets this activity so it can act on the screen that owns the list.
		lv_science.setOnItemClickListener(new ScienceItemClickListener(ScienceActivity.this));
	}
	
	//回退按钮
	public void ll_btn_back(View v){
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_science);
		init();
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

	
	
}
