/*
 * Lets the signed-in user change their password. onCreate swaps the header's back and list
 * controls for 取消 and 保存, reads the user's mid and creates a PasswordManager. init then attaches
 * focus listeners to the first new-password field and the old-password field. 保存 passes the three
 * trimmed entries and the mid to the manager, and 取消 closes the screen.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.collect.PasswordManager;
import com.melnoro.znjf.intelligentteaching.support.UserManager;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class UpdatePasswordActivity extends BaseActivity{
	@ViewInject(id=R.id.tv_ok,click="tv_ok")TextView tv_ok;
	@ViewInject(id=R.id.tv_cancle,click="tv_cancle")TextView tv_cancle;
	@ViewInject(id=R.id.et_newpassword) EditText et_newpassword;
	@ViewInject(id=R.id.et_newpassword_two) EditText et_newpassword_two;
	@ViewInject(id=R.id.et_oldpassword)EditText et_oldpassword;

	@ViewInject(id=R.id.tv_title) TextView tv_title;
	@ViewInject(id=R.id.rl_btn_list)RelativeLayout rl_btn_list;
	@ViewInject(id=R.id.ll_btn_back) LinearLayout ll_btn_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepassword);
		ll_btn_back.setVisibility(View.GONE);
		rl_btn_list.setVisibility(View.GONE);
		tv_cancle.setVisibility(View.VISIBLE);
		tv_ok.setVisibility(View.VISIBLE);
		tv_cancle.setText("取消");
		tv_ok.setText("保存");
		tv_title.setText("修改密码");
		http = new FinalHttp();
		// mid is read once here and reused by every save attempt.
		mid = UserManager.getInstance().getUserMid(this);
		engine = new PasswordManager(this);
		init();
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
	private PasswordManager engine;

	public void tv_cancle(View v){
		finish();
	}
	public void tv_ok(View v){
		// newtwo holds et_newpassword and newone holds the confirmation field, so the first
		// field's text is passed first. All three values are trimmed, so leading and trailing
		// spaces never reach the manager.
		String newone = et_newpassword_two.getText().toString().trim();
		String newtwo = et_newpassword.getText().toString().trim();
		String oldPassword = et_oldpassword.getText().toString().trim();
		engine.changePassword(newtwo,newone,oldPassword,mid);
	}

	private void init(){
		et_newpassword.setOnFocusChangeListener(new NewPasswordFocusListener(this));
		et_oldpassword.setOnFocusChangeListener(new OldPasswordFocusListener(this));
	}
	FinalHttp http;
	int mid;
	

}
