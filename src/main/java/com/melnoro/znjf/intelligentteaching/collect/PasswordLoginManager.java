/*
 * Checks a username and password, encrypts the password and starts a LoginTask that posts both to
 * the login service. The checks run in a fixed order and stop at the first failure with a toast.
 * The constructor sets up prefs, the database and the application globals. LoginHandler and
 * LoginTask both receive this manager.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.support.ChineseCharUtils;
import com.melnoro.znjf.intelligentteaching.support.CryptoUtils;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public class PasswordLoginManager {
   /**
    * Static, so each new manager replaces the activity for every reader of
    * PasswordLoginManager.activity.
    */
   public static Activity activity;
   Intent intent;
   SharedPreferences prefs;
   User user;
   List<NameValuePair> params;
   /**
    * Field initialisers run before the constructor body, so the handler exists before activity is
    * set.
    */
   Handler handler = new LoginHandler(this);
   FinalDb db;
   GloableParams globals;

   public PasswordLoginManager(Activity act) {
      activity = act;
      prefs = activity.getSharedPreferences("config", Activity.MODE_PRIVATE);
      db = DbManager.getDb(act);
      globals = (GloableParams) activity.getApplicationContext();
   }

   public void login(String username, String password) {
      String encodedPassword = "";
      if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) { // 用户名或密码为空
         ToastUtils.showToast(activity, "用户名或密码不能为空");
         return;
      } else if (username.contains(" ") || password.contains(" ")) { // 包含空格
         ToastUtils.showToast(activity, "用户名或密码不能包含空格");
         return;
      } else if (!username.matches("[0-9_A-Za-z]*")) {
         ToastUtils.showToast(activity, "用户名只能包含数字和大小写英文字母");
         return;
      } else if (ChineseCharUtils.containsChinese(password)) {
         ToastUtils.showToast(activity, "密码不能输入汉字");
         return;
      }
      ProgressDialogUtils.showDialog(activity);
      // If encryption throws, the trace is printed and the password is sent as an empty string.
      try {
         encodedPassword = CryptoUtils.toHexString(CryptoUtils.encryptAes(password));
      } catch (Exception e) {
         e.printStackTrace();
      }
      // params is rebuilt on each call and kept in the field, where LoginTask, which receives this
      // manager, can reach it.
      params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("loginName", username));
      params.add(new BasicNameValuePair("password", encodedPassword));
      // LoginTask also receives the plain username.
      new LoginTask(this, username).execute(new String[]{"http://api.example/service/user/member/applogin"});
   }
}
