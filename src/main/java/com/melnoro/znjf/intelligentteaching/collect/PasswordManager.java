/*
 * Changes the user's password in two requests. changePassword validates the three fields locally
 * and sends the encrypted original password to be checked. VerifyPasswordCallback then calls
 * submitPassword with the new password, and PasswordUpdateCallback handles that result. The static
 * db is assigned by PasswordUpdateCallback, not here.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.app.Activity;
import android.util.Log;

import com.melnoro.znjf.intelligentteaching.support.CryptoUtils;
import com.melnoro.znjf.intelligentteaching.support.ChineseCharUtils;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.support.UserManager;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

public class PasswordManager {

    private FinalHttp http;
    /**
     * Static and assigned by PasswordUpdateCallback only when a change succeeds.
     */
    static FinalDb db;
    Activity activity;

    public PasswordManager(Activity activity) {
        this.activity = activity;
        this.http = new FinalHttp();
    }

    /**
     * 修改密码
     *
     * @param newPassword 新密码
     */
    public void submitPassword(String newPassword) {
        Log.i("TAG",
                "http://api.example/service/grzx/grzx/updateps");
        AjaxParams params = new AjaxParams();
        // The user id comes from UserManager, not from the mid passed to changePassword.
        params.put("mid",
                UserManager.getInstance().getUserMid(activity) + "");
        // The new password is posted as given, without the encryption applied to the original
        // password in changePassword.
        params.put("ndpassword", newPassword);
        http.post(
                "http://api.example/service/grzx/grzx/updateps", params,
                new PasswordUpdateCallback(this));
    }

    /**
     * 修改密码请求
     *  @param newPassword  新密码
     * @param confirmPassword 确认密码
     * @param originalPassword    原始密码
     * @param mid            用户id
     */
    public void changePassword(String newPassword,
                               String confirmPassword, String originalPassword, int mid) {
        // Checks run in this order and stop at the first failure, each with its own toast. The
        // order is: any empty field, a space in either password, Chinese characters in the
        // original, a length outside 6 to 16 (new first, then original), Chinese characters in the
        // new one, and finally a mismatch with the confirmation. For example, a 5-character new
        // password that also differs from the confirmation reports only the length.
        if (StringUtils.isEmpty(originalPassword) || StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast(activity, "所有项都必填！！！");
        } else if (originalPassword.contains(" ")) {
            ToastUtils.showToast(activity, "密码中不能包含空格");
        } else if (newPassword.contains(" ")) {
            ToastUtils.showToast(activity, "密码中不能包含空格");
        } else if (ChineseCharUtils.containsChinese(originalPassword)) {
            ToastUtils.showToast(activity, "密码不能输入汉字");
        } else if (newPassword.length() < 6 || newPassword.length() > 16) {
            ToastUtils.showToast(activity, "密码个数在6-16之间");
        } else if (originalPassword.length() < 6 || originalPassword.length() > 16) {
            ToastUtils.showToast(activity, "密码个数在6-16之间");
        } else if (ChineseCharUtils.containsChinese(newPassword)) {
            ToastUtils.showToast(activity, "密码不能输入汉字");
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtils.showToast(activity, "密码不一致");
        } else {
            ProgressDialogUtils.showDialog(activity);
            // If encryption throws, password stays empty and the check request is still sent with
            // an empty value.
            String password = "";
            try {
                byte[] encodePassword = CryptoUtils
                        .encryptAes(originalPassword);
                // The AES output is hex-encoded so it can travel as a query parameter.
                password = CryptoUtils.toHexString(encodePassword);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = "http://api.example/service/grzx/grzx/pcValipd?mid="
                    + mid + "&value="
                    + password;
            http.get(url,
                    new VerifyPasswordCallback(this, newPassword));
        }
    }
}
