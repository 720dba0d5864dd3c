/*
 * Drives SplashActivity's next step from the message code. Code 345 opens LoginActivity and code
 * 678 opens MyMainActivity; both finish the splash so that back does not return to it. Code 334
 * shows the auto-login status and the formatted phone number, then starts a phone login through
 * splashEngine.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melnoro.znjf.intelligentteaching.support.PhoneInfoHelper;

class SplashHandler extends Handler {

	final SplashActivity activity;
	
	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 345: // 跳转到登录页面
			// The new intent is kept in the activity's intent field before it is started.
			activity.intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(activity.intent);
			activity.finish();
			break;
		case 678://跳转到我的主页面
			activity.intent = new Intent(activity,MyMainActivity.class);
			activity.startActivity(activity.intent);
			activity.finish();
			break;
		case 334: // 显示自动登录
			activity.tv_splogin.setText("正在自动登录");
			activity.tv_spphone.setText(PhoneInfoHelper.formatPhoneNumber(activity.telephone));
			// No navigation happens in this case; it only starts the login.
			activity.splashEngine.loginByPhone(activity.telephone,"start");// 登录操作
		default:
			break;
		}
	};
}
