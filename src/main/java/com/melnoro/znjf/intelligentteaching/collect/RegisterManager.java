/*
 * Drives member registration. register validates the input, builds the form fields in params and
 * posts the user name to the verification service; VerifyCallback then calls addUsers, which runs
 * RegisterTask with those params. The callback, the task and the handler all read the manager's
 * shared fields (params, userName, user, preferences, db, handler). register must therefore finish
 * building params before the verification reply is handled.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.support.ChineseCharUtils;
import com.melnoro.znjf.intelligentteaching.support.CryptoUtils;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public class RegisterManager {
	/**
	 * 网络请求时的配置文件
	 */
	SharedPreferences preferences;
	
	/**
	 * 用户注册相关信息
	 */
	List<NameValuePair> params; 
	/**
	 * 封装好的数据类
	 */
	User user;
	/**
	 * 本地数据库操作对象
	 */
	FinalDb db;

	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 在UI线程中执行一段任务
	 */
	Handler handler = new RegisterHandler(this);

	/**
	 * Saved by register; RegisterTask writes it to preferences together with the session key.
	 */
	String userName;

	private FinalHttp http;
	GloableParams appParams ;

	/**
	 * @param context 上下文
	 */
	public RegisterManager(Context context){
		this.context=context;
		this.preferences=context.getSharedPreferences("config",Context.MODE_PRIVATE);
		db = DbManager.getDb(context);
		http = new FinalHttp();
		// The application context must be a GloableParams instance, or this cast throws.
		appParams = (GloableParams) context.getApplicationContext();
	}
	
	final void addUsers(List<NameValuePair> params) {
		RegisterTask task = new RegisterTask(this, params);
		// RegisterTask posts only to the first URL in this array.
		task.execute(new String[] { "http://service.example/service/user/member/appAddusers" });
	}

	public void register(String userName,String pwd,String userType,String grade,String subject){
		// Checks run in order, and the first failure shows its toast and returns before any
		// request. For example, "a12345" passes (starts with a letter, length 6), "1abcde" fails
		// the pattern, and "abc" fails the length check.
		if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(pwd)) {
			ToastUtils.showToast(context, "请填写信息");
			return;
		} else if (!userName.matches("^[a-zA-Z][a-zA-Z0-9_]*$")) {
			ToastUtils.showToast(context, "会员号只能包含数字、英文字母和下划线，且以字母开头");
			return;
		} else if (userName.length() < 6 || userName.length() > 18) {
			ToastUtils.showToast(context, "用户名长度在6-18之间");
			return;
		} else if (pwd.contains(" ")) {
			ToastUtils.showToast(context, "密码不能包含空格");
			return;
		} else if (pwd.length() < 6 || pwd.length() > 16) {
			ToastUtils.showToast(context, "密码个数在6-16之间");
			return;
		} else if (ChineseCharUtils.containsChinese(pwd)) {
			ToastUtils.showToast(context, "密码不能输入汉字");
			return;
		} else if ("学生".equals(userType) && StringUtils.isEmpty(grade)) {
			ToastUtils.showToast(context, "请选择所在年级");
			return;
		} else if ("教师".equals(userType) && StringUtils
				.isEmpty(subject)) {
			ToastUtils.showToast(context, "请选择所教学科");
			return;
		}
		this.userName=userName;
		// A fresh list on every call, so fields from an earlier attempt are never sent.
		params = new ArrayList<NameValuePair>();
		// Any user type other than the student one takes the second branch and sends mtype 2.
		if ("学生".equals(userType)) {
			String encryptStr = "";
			try {
				// If encryption throws, the password field is sent as the empty string.
				encryptStr = CryptoUtils.toHexString(CryptoUtils.encryptAes(pwd));
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("userName", userName));
			params.add(new BasicNameValuePair("passWord", encryptStr));
			params.add(new BasicNameValuePair("mtype", "1"));
			// A grade outside the three listed adds no grade field.
			if ("高一年级".equals(grade)) {
				params.add(new BasicNameValuePair("grade", "1"));
			} else if ("高二年级".equals(grade)) {
				params.add(new BasicNameValuePair("grade", "2"));
			} else if ("高三年级".equals(grade)) {
				params.add(new BasicNameValuePair("grade", "3"));
			}
			params.add(new BasicNameValuePair("science", "0"));
		} else {
			String encryptStr = "";
			try {
				encryptStr = CryptoUtils.toHexString(CryptoUtils.encryptAes(pwd));
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("userName", userName));
			params.add(new BasicNameValuePair("passWord", encryptStr));
			params.add(new BasicNameValuePair("mtype", "2"));
			// Likewise, a subject outside this list adds no subject field.
			if ("语文".equals(subject)) {
				params.add(new BasicNameValuePair("subject", "YW"));
			} else if ("数学".equals(subject)) {
				params.add(new BasicNameValuePair("subject", "SX"));
			} else if ("英语".equals(subject)) {
				params.add(new BasicNameValuePair("subject", "YY"));
			} else if ("物理".equals(subject)) {
				params.add(new BasicNameValuePair("subject", "WL"));
			} else if ("化学".equals(subject)) {
				params.add(new BasicNameValuePair("subject", "HX"));
			} else if ("生物".equals(subject)) {
				params.add(new BasicNameValuePair("subject", "SW"));
			} else if ("地理".equals(subject)) {
				params.add(new BasicNameValuePair("subject", "DL"));
			} else if ("历史".equals(subject)) {
				params.add(new BasicNameValuePair("subject", "LS"));
			} else if ("政治".equals(subject)) {
				params.add(new BasicNameValuePair("subject", "ZZ"));
			}
			params.add(new BasicNameValuePair("science", "0"));
		}
		// Only the user name is checked here; the other fields wait in params until addUsers sends
		// them.
		AjaxParams vParams = new AjaxParams();
		vParams.put("username", userName);
		http.post("http://service.example/service/user/member/verification", vParams, new VerifyCallback(this));
		
	}
}
