/*
 * Handles the phone-login response for LoginManager. A body that looks like a JSON object is
 * parsed into a User, and every User already stored is deleted before TeacherIdCallback saves the
 * new one. If the login did not start from the login page, the user name is written to the config
 * preferences and the teacher-id request follows. Every other outcome, including a network
 * failure, closes the progress dialog and returns the app to LoginActivity.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.activity.LoginActivity;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class LoginCallback extends AjaxCallBack{
    /**
     * The last 11 characters of the phone number that LoginManager sent as mobilePhone; saved as
     * userName in preferences.
     */
    private final String userName;
    final LoginManager owner;

    LoginCallback(LoginManager owner, String userName) {
        this.owner = owner;
        this.userName = userName;
    }

    @Override
    public void onSuccess(Object t) {
        handleLoginResponse((String) t);
    }
    /**
     * 处理登录请求返回信息
     *
     * @param content 服务器返回信息
     */
    public void handleLoginResponse(String content) {
        super.onSuccess(content);
        // Only a non-empty body that starts with { and ends with } is parsed; anything else goes
        // straight back to the login screen.
        if (!StringUtils.isEmpty(content)
                && content.startsWith("{") &&
                content.endsWith("}")) {
            User user = JSON.parseObject(content, User.class);
            if (user != null) {
                // 清除数据库中已有的用户信息
                List<User> users = owner.db.findAll(User.class);
                if (users.size() > 0) {
                    for (int i = 0; i < users.size(); i++) {
                        owner.db.delete(users.get(i));
                    }
                }
                // When fromLoginPage is true, the app goes back to LoginActivity instead of
                // storing the name and requesting the teacher id.
                if (!owner.fromLoginPage) {
                    owner.prefs = owner.activity.getSharedPreferences("config",
                            Context.MODE_PRIVATE);
                    this.owner.prefsEditor = owner.prefs.edit();
                    owner.prefsEditor.putString("userName", userName);
                    // commit writes the preference synchronously, before the teacher-id request
                    // starts.
                    owner.prefsEditor.commit();
                    // 请求TeacherId
                    owner.fetchTeacherId(user);
                } else {
                    ProgressDialogUtils.dismissDialog();
                    owner.intent = new Intent(owner.activity, LoginActivity.class);
                    owner.activity.startActivity(owner.intent);
                    owner.activity.finish();
                }
            } else {
                ProgressDialogUtils.dismissDialog();
                owner.intent = new Intent(owner.activity, LoginActivity.class);
                owner.activity.startActivity(owner.intent);
                owner.activity.finish();
            }
        } else {
            ProgressDialogUtils.dismissDialog();
            owner.intent = new Intent(owner.activity, LoginActivity.class);
            owner.activity.startActivity(owner.intent);
            owner.activity.finish();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        Toast.makeText(owner.activity, "访问网络失败", Toast.LENGTH_SHORT).show();
        ProgressDialogUtils.dismissDialog();
        owner.intent = new Intent(owner.activity, LoginActivity.class);
        owner.activity.startActivity(owner.intent);
        owner.activity.finish();
    }
}
