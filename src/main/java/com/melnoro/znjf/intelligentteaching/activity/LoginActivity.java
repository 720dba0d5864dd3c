/*
 * Login screen built with afinal injection. The click attribute of each ViewInject names the
 * public method below that handles that view's click, so those method names must stay as they are.
 * Focus listeners and one LoginClearIconWatcher per field drive the clear icons, and the login
 * button passes the field texts to PasswordLoginManager as typed. Umeng analytics sessions are
 * opened in onResume and closed in onPause.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.collect.PasswordLoginManager;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 登录界面: account name and password go to PasswordLoginManager; the register link opens RegisterActivity.
 */
public class LoginActivity extends BaseActivity {
	@ViewInject(id = R.id.et_userName)
	EditText et_userName;// 用户名
	@ViewInject(id = R.id.et_password)
	EditText et_password;// 密码
	@ViewInject(id = R.id.iv_deleteName, click = "iv_deleteName")
	ImageView iv_deleteName;// 清除用户名
	@ViewInject(id = R.id.iv_deletePassword, click = "iv_deletePassword")
	ImageView iv_deletePassword;// 清除密码
	@ViewInject(id = R.id.bt_login, click = "bt_login")
	Button bt_login;// 登录
	@ViewInject(id = R.id.tv_register, click = "tv_register")
	TextView tv_register;// 注册

	/**
	 * Built once in onCreate with this activity, then reused by every login press.
	 */
	private PasswordLoginManager engine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		engine = new PasswordLoginManager(this);
		et_userName.setOnFocusChangeListener(new LoginUserNameFocusListener(this));
		et_password.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		et_userName.addTextChangedListener(new LoginClearIconWatcher(et_userName, iv_deleteName));
		et_password.addTextChangedListener(new LoginClearIconWatcher(et_password, iv_deletePassword));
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

	public void bt_login(View v) {
		engine.login(et_userName.getText().toString(), et_password.getText().toString());
	}

	public void tv_register(View v) {
		startActivity(new Intent(this, RegisterActivity.class));
	}

	public void iv_deleteName(View v) {
		// Clearing the text fires afterTextChanged, so the watcher hides the icon.
		et_userName.setText("");
	}

	public void iv_deletePassword(View v) {
		et_password.setText("");
	}
}
