/*
 * Shows the about page: the installed version name, a new-version marker when the application
 * object's forceRefresh flag is set, and rows that open a website, a social search page, the phone
 * dialer or a manual update check. The ViewInject click attribute names each handler method, so
 * handlers must keep their names and public View-argument signatures. The update check first shows
 * a small waiting dialog through shouAlertDialog. It then passes control to the update agent, with
 * listeners built around this activity.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.support.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import net.tsz.afinal.annotation.view.ViewInject;

public class AboutUsActivity extends BaseActivity{

	@ViewInject(id = R.id.iv_newversion)
	ImageView iv_newversion;
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.telephone, click = "telephone")
	TextView telephone;
	@ViewInject(id = R.id.about_verison)
	TextView aboutversion;
	@ViewInject(id = R.id.ll_btn_back, click = "ll_btn_back")
	LinearLayout ll_btn_back;
	@ViewInject(id = R.id.rl_my_update, click = "rl_updatversion")
	RelativeLayout rl_my_update;
	@ViewInject(id = R.id.rl_my_weibo, click = "rl_my_weibo")
	RelativeLayout rl_my_weibo;
	@ViewInject(id = R.id.rl_my_web, click = "rl_my_web")
	RelativeLayout rl_my_web;
	/**
	 * Application object cast in onCreate; only forceRefresh is read here.
	 */
	GloableParams params;
	/**
	 * Holds the latest dialog built by shouAlertDialog; each showing call replaces it.
	 */
	private AlertDialog zidongbofangDialog;

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	private String getVersionName() throws PackageManager.NameNotFoundException {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		// versionName is the manifest version string, e.g. "2.1", which onCreate shows as
		// "version2.1".
		String version = packInfo.versionName;
		return version;
	}

	public void ll_btn_back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		tv_title.setText("关于我们");
		// The cast holds only when the manifest declares GloableParams as the application class.
		params = (GloableParams) getApplicationContext();
		// A failed lookup is only logged, and the version label keeps its layout text.
		try {
			aboutversion.setText("version" + getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (params.forceRefresh == true) {
			iv_newversion.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call so the analytics agent can time each visit.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void rl_my_web(View view) {
		tv_title.setText("关于我们");
		Uri uri = Uri.parse("http://www.edu-company.example");
		Intent lvt = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(lvt);
	}

	public void rl_my_weibo(View view) {
		tv_title.setText("关于我们");
		Uri uri = Uri.parse("http://s.weibo.com/weibo/example?topnav=1&wvr=6&b=1");
		Intent lvt = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(lvt);
	}

	public void rl_updatversion(View view) {
		shouAlertDialog(1, true);
		// Allows the check on mobile data as well as Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(AboutUsActivity.this);
		UmengUpdateAgent.setUpdateListener(new AboutUsUpdateListener(this));
		UmengUpdateAgent.setDialogListener(new UpdateDialogListener(this));
	}

	/**
	 * 显示或关闭Alertdialog pattern：为1时显示检查更新的布局 show：
	 * true：显示alertdialog false：取消alertdialog 并关闭
	 */
	public void shouAlertDialog(int pattern, boolean show) {
		// With show false and an existing dialog, it is dismissed and the field kept; every other
		// call builds, shows and stores a new dialog.
		if (show == false && zidongbofangDialog != null) {
			zidongbofangDialog.dismiss();
			return;
		} else
			zidongbofangDialog = new AlertDialog.Builder(this).create();
		zidongbofangDialog.show();
		// Size and content are set after show(), once the dialog window exists; only pattern 1
		// with show true gets the 280 by 75 dp update-check layout.
		zidongbofangDialog.getWindow().setGravity(Gravity.CENTER);

		if (pattern == 1 && show == true) {
			zidongbofangDialog.getWindow().setLayout(DensityUtil.dp2px(this, 280), DensityUtil.dp2px(this, 75));
			View view = LayoutInflater.from(this).inflate(R.layout.activity_aboutusobtains3, null);
			zidongbofangDialog.getWindow().setContentView(view);

		} 
	}
	
	public void telephone(View view){
		Intent myIntentDial = new Intent();  
		myIntentDial.setAction(Intent.ACTION_DIAL);  
		myIntentDial.setData(Uri.parse("tel:" + "4000000000"));  
		startActivity(myIntentDial);  
	}

}
