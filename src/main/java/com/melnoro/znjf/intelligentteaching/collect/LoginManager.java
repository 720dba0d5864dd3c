/*
 * Starts a phone-number login and, once LoginCallback accepts it, the teacher-id lookup. It holds
 * the activity, database, application object, preferences and intent that LoginCallback and
 * TeacherIdCallback read and assign directly. Both callbacks therefore rely on this object and its
 * activity until the chain ends.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class LoginManager {
    GloableParams app;
    private FinalHttp http;
    Activity activity;
    FinalDb db;
    Intent intent;
    /**
     * 标识是否从登录界面登录
     */
    public boolean fromLoginPage = false;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public LoginManager(Activity activity) {
        this.activity = activity;
        this.http = new FinalHttp();
        this.db = DbManager.getDb(activity);
        this.app = (GloableParams) activity
                .getApplicationContext();
    }

    /**
     * 手机登录请求
     *
     * @param phoneNumber 手机号码
     * @param password      用户密码
     */
    public void loginByPhone(String phoneNumber, String password) {
        // Numbers shorter than 11 characters are ignored with no feedback. Longer input keeps only
        // its last 11 characters; for example, a 13-character input keeps characters 2 to 12.
        if (phoneNumber.length() >= 11) {
            ProgressDialogUtils.showDialog(this.activity);
            String userName = phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length());
            AjaxParams params = new AjaxParams();
            params.put("mobilePhone", userName);
            http.post("http://api.example/service/user/appBindActiveCode/loginByMobile",
                    params, new LoginCallback(this, userName));
        }
    }

    /**
     * 请求teacherId
     *
     * @param user 用户实例
     */
    final void fetchTeacherId(User user) {
        // The assistant id comes from the User parsed at login; TeacherIdCallback handles the
        // reply and saves the user.
        String url = "http://api.example/service/msct/teacherInfo/getTeacIdByasId?assistantId="
                + user.getMid();
        http.get(url, new TeacherIdCallback(this, user));
    }
}
