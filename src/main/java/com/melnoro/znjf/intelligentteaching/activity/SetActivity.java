/*
 * Runs the settings screen, whose rows open the detail-settings, about, change-password, downloads
 * and feedback screens. Logging out removes session_key from the "config" preferences, finishes
 * other tracked activities, deletes every stored User row and then opens LoginActivity. Leaving by
 * the back button or the back key returns RESULT_OK to the caller. initView sizes the logout
 * button as a fixed fraction of the screen.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置界面
 * 
 */
public class SetActivity extends BaseActivity {
	@ViewInject(click = "rl_aboutus", id = R.id.rl_aboutus)
	RelativeLayout rl_aboutus;// 关于我们
	@ViewInject(click = "rl_detailset", id = R.id.rl_detailset)
	RelativeLayout rl_detailset;// 详细设置
	@ViewInject(click = "rl_updatepassword", id = R.id.rl_updatepassword)
	RelativeLayout rl_updatepassword;// 修改登录密码
	@ViewInject(click = "rl_my_load", id = R.id.rl_my_load)
	RelativeLayout rl_my_load;// 我的下载
	@ViewInject(click = "tv_exit", id = R.id.tv_exit)
	TextView tv_exit;// 退出登录
	@ViewInject(click = "rl_feedBack_idea", id = R.id.rl_feedBack_idea)
	RelativeLayout rl_feedBack_idea;// 意见反馈

	
	@ViewInject(click = "ll_btn_back", id = R.id.ll_btn_back)
	LinearLayout ll_btn_back;//返回按钮
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;//标题
	@ViewInject(id = R.id.rl_btn_list)
	RelativeLayout rl_btn_list;
	
	/**
	 * Reused by each navigation handler; it only holds the last intent built.
	 */
	private Intent intent;	
	private FinalDb db;

	/**
	 * 设置退出按钮大小
	 */
	private void initView() {
		@SuppressWarnings("deprecation")
		int width = getWindowManager().getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int height = getWindowManager().getDefaultDisplay().getHeight();

		// Multiplying before dividing keeps integer precision. On a 1080 x 1920 screen the button
		// becomes 1080*276/354 = 842 wide and 1920*40/610 = 125 high, with the remainders dropped.
		tv_exit.getLayoutParams().width = width * 276 / 354;
		tv_exit.getLayoutParams().height = height * 40 / 610;
	}
	//回退按钮
	public void ll_btn_back(View v){
		Intent intentBack = new Intent();
		intentBack.putExtra("aaa", "22");
		// Returns RESULT_OK together with an extra, so a caller that started this screen for a
		// result sees a normal close.
		setResult(RESULT_OK, intentBack);
		finish();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		tv_title.setText("设置");
		rl_btn_list.setVisibility(View.GONE);
		
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also dismisses any open progress dialog and returns an empty RESULT_OK
		// intent. The event is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ProgressDialogUtils.dismissDialog();// 界面退出的时候将进度条取消
			setResult(RESULT_OK, new Intent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 点击退出登录按钮
	 * 
	 * @param v
	 */
	public void tv_exit(View v) {
		
		GloableParams app = (GloableParams)getApplicationContext();
		
		// 清除退出时登录保存的缓存
		SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE); // 私有编辑模式
		Editor editor = sp.edit();
		editor.remove("session_key");// 移除session_key
		// commit writes the removal synchronously, so the session key is gone before LoginActivity
		// starts.
		editor.commit();
		
		//application中自定义并且能被获取到
		List<Activity> activities = app.getActivities();
		for(Activity activity : activities) {
			// Matching is by simple class name, so any tracked SetActivity, this one included, is
			// skipped here. This instance finishes itself at the end.
			if(!activity.getClass().getSimpleName().equals("SetActivity")) {
				activity.finish();
			}
		}
		//清除数据库
		db = DbManager.getDb(this);
		// Each User row is deleted one at a time. An empty table skips the loop.
		List<User> list = db.findAll(User.class);
		if(list.size() > 0) {
			for(int i = 0;i < list.size();i++) {
				db.delete(list.get(i));
			}
		}
		
		ToastUtils.showToast(this, "退出登录");
		// LoginActivity is started before finish, so it becomes the next screen once this one
		// closes.
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
		finish();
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
	 * 点击详细设置按钮监听
	 */
	public void rl_detailset(View v) {
		intent = new Intent(this, SetDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * 点击关于我们按钮监听
	 * 
	 * @param view
	 */
	public void rl_aboutus(View view) {
		intent = new Intent(this, AboutUsActivity.class);
		startActivity(intent);
	}

	/**
	 * 点击修改登录密码监听
	 * 
	 * @param view
	 */
	public void rl_updatepassword(View view) {
		intent = new Intent(this, UpdatePasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * 点击我的下载监听
	 * 
	 * @param view
	 */
	public void rl_my_load(View view) {
		intent = new Intent(this, MyDownLoadActivity.class);
		startActivity(intent);
	}

	/**
	 * 点击意见反馈监听
	 * 
	 * @param v
	 */
	public void rl_feedBack_idea(View v) {
		intent = new Intent(this, FeedbackIdeaActivity.class);
		startActivity(intent);
	}

}
