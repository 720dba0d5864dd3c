/*
 * Shows a one-column picker whose items depend on the type extra: type 2 or 3 lists nine school
 * subjects under the title 选择科目, and any other value lists the three senior-high grades under
 * 选择年级. GradeItemClickListener, given this activity, handles taps, and the back button closes the
 * screen.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.annotation.SuppressLint;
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

public class GradeActivity extends BaseActivity {
	
	@ViewInject(click="ll_btn_back",id = R.id.ll_btn_back)
	LinearLayout ll_btn_back;
	
	@ViewInject(id = R.id.lv_grade)
	ListView lv_grade;
	
	@ViewInject(id = R.id.tv_title) 
	TextView tv_title;
	
	@ViewInject(id = R.id.rl_btn_list)
	RelativeLayout rl_btn_list;
	
	String[] grades = { "高一", "高二", "高三" };
	List<String> itemList;
	
	/**
	 * 设置监听
	 */
	private void setListener() {
		lv_grade.setOnItemClickListener(new GradeItemClickListener(this));
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade);
		rl_btn_list.setVisibility(View.INVISIBLE);//右上角按钮的隐藏
		itemList = new ArrayList<String>();
		
		// A missing extra reads as 0, which falls to the grade list.
		int type = getIntent().getIntExtra("type", 0);
		if(type == 2 || type == 3){
			tv_title.setText("选择科目");	//标题
			itemList.add("语文");
			itemList.add("数学");
			itemList.add("英语");
			itemList.add("政治");
			itemList.add("物理");
			itemList.add("化学");
			itemList.add("生物");
			itemList.add("历史");
			itemList.add("地理");
		}else{
			tv_title.setText("选择年级");	//标题
			
			itemList.add("高一年级");
			itemList.add("高二年级");
			itemList.add("高三年级");
		}
		// The adapter shows itemList in the order the items were added.
		GradeAdapter adapter = new GradeAdapter(GradeActivity.this, itemList);
		lv_grade.setAdapter(adapter);
		// Any exception from setOverScrollMode is ignored, so the list still gets its click
		// listener below.
		try {
			lv_grade.setOverScrollMode(View.OVER_SCROLL_NEVER);
		} catch (Exception e) {}
		setListener();
	}
	
	public void ll_btn_back(View v) {
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(GradeActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(GradeActivity.this);
	}
	
}
