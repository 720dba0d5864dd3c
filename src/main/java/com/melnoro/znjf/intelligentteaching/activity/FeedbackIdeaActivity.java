/*
 * Collects a feedback message plus optional phone, QQ and email, and posts them with device and
 * app details. init labels the title bar's submit button and attaches a separate watcher object to
 * each of the four inputs. tv_ok hides the keyboard for all four inputs, requires non-blank text
 * and a network, then sends the form, and FeedbackSubmitCallback handles the reply.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.support.InputLimitHelper;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

public class FeedbackIdeaActivity extends BaseActivity {
	
	@ViewInject(id = R.id.tv_title) 
	TextView tv_title;
	
	@ViewInject(id = R.id.rl_btn_list)
	RelativeLayout rl_btn_list;
	
	@ViewInject(click="ll_btn_back",id = R.id.ll_btn_back)
	LinearLayout ll_btn_back;
	
	@ViewInject(click="tv_ok",id = R.id.tv_ok)
	TextView tv_ok;
	
	@ViewInject(id = R.id.et_feedback)
	EditText et_feedback;
	
	@ViewInject(id = R.id.et_feedback_phone)
	EditText et_feedback_phone;
	
	@ViewInject(id = R.id.et_feedback_qq)
	EditText et_feedback_qq;
	
	@ViewInject(id = R.id.et_feedback_email)
	EditText et_feedback_email;
	
	@ViewInject(id = R.id.sl_send)
	ScrollView sl_send;
	
	@ViewInject(id = R.id.ll_succeed)
	LinearLayout ll_succeed;
	
	boolean content = false;
	boolean phone = false;
	boolean qq = false;
	boolean email = false;
	
	/**
	 * 初始化标题栏
	 */
	private void init() {
		tv_title.setText("反馈意见");//初始化标题栏
		rl_btn_list.setVisibility(View.GONE);//初始化标题栏
		tv_ok.setVisibility(View.VISIBLE);//初始化标题栏
		tv_ok.setText("提交");//初始化标题栏
		// Submit starts grey and not clickable.
		tv_ok.setTextColor(Color.LTGRAY);//初始化标题栏
		tv_ok.setClickable(false);//初始化标题栏
		
		// Each watcher receives this activity, so it can reach the fields and the submit button.
		et_feedback.addTextChangedListener(new FeedbackContentWatcher(this));
		et_feedback_phone.addTextChangedListener(new FeedbackPhoneWatcher(this));
		et_feedback_qq.addTextChangedListener(new FeedbackQqWatcher(this));
		et_feedback_email.addTextChangedListener(new FeedbackEmailWatcher(this));
	}
	
	/**
	 * 输入长度控制
	 */
	private void editTextListen() {
		// Only the main feedback box gets the character limit; the contact fields have none here.
		new InputLimitHelper().addCharLimit(et_feedback,this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_idea);
		init();
		editTextListen();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(FeedbackIdeaActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(FeedbackIdeaActivity.this);
	}
	
	public void ll_btn_back(View v) {
		finish();
	}
	
	public void tv_ok(View v) {
		// Trimmed, so text of only spaces counts as empty and is not sent.
		String content = et_feedback.getText().toString().trim();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_feedback.getWindowToken(), 0);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_feedback_phone.getWindowToken(), 0);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_feedback_qq.getWindowToken(), 0);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_feedback_email.getWindowToken(), 0);
		if (StringUtils.isEmpty(content)) {
			ToastUtils.showToast(FeedbackIdeaActivity.this, "请输入反馈内容！");
		}else{
			// Contact fields are sent as typed, untrimmed and possibly empty.
			String phone = et_feedback_phone.getText().toString();
			String qq = et_feedback_qq.getText().toString();
			String email = et_feedback_email.getText().toString();
			// No request is made offline; a toast asks the user to check the network instead.
			if (!NetworkUtils.isNetworkAvailable(FeedbackIdeaActivity.this)) {
				ToastUtils.showToast(FeedbackIdeaActivity.this, "请检查网络");
			} else {
				FinalHttp fh = new FinalHttp();
				AjaxParams ap = new AjaxParams();
				ap.put("content", content);
				ap.put("phone", phone);
				ap.put("qq", qq);
				ap.put("email", email);
				// Appending "" turns a null value into the text null instead of failing.
				ap.put("osVersion", Build.VERSION.RELEASE + "");// 系统版本号 如：4.2.2
				ap.put("phoneModel", Build.MODEL + "");// 型号
				
				ap.put("apkType", "2");
				// If the package lookup fails, apkVersion is left out and the feedback is still
				// posted.
				try {
					PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);//得到当前包信息，包括版本
					String version_util = pi.versionName;
					ap.put("apkVersion",version_util+"");//apk版本信息
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
					}
				
				// FeedbackSubmitCallback receives the result asynchronously.
				fh.post("http://api.example/service/grzx/feedback/addFeedback", ap, new FeedbackSubmitCallback(this));
			}
		}
	}
}
