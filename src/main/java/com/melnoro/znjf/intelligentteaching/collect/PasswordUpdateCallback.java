/*
 * Handles the result of posting a new password. Only the exact body 0 counts as success: every
 * stored User is deleted, and all tracked activities except UpdatePasswordActivity are finished.
 * LoginActivity is then started before the current activity finishes, so the user must log in
 * again. Any other body, or a network failure, just closes the dialog and shows a toast.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.app.Activity;
import android.content.Intent;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.activity.LoginActivity;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

class PasswordUpdateCallback extends AjaxCallBack{
    final PasswordManager owner;

    PasswordUpdateCallback(PasswordManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object t) {
        handlePasswordChangeResponse((String) t);
    }

    /**
     * 处理修改密码响应
     *
     * @param content 修改密码返回内容
     */
    public void handlePasswordChangeResponse(String content) {
        super.onSuccess(content);
        ProgressDialogUtils.dismissDialog();
        if ("0".equals(content)) {
            GloableParams app = (GloableParams) owner.activity
                    .getApplicationContext();
            // Assigns the static db shared on PasswordManager before using it for the cleanup.
            PasswordManager.db = DbManager.getDb(owner.activity);
            List<User> users = PasswordManager.db
                    .findAll(User.class);
            if (users.size() > 0) {
                for (int i = 0; i < users.size(); i++) {
                    PasswordManager.db.delete(users.get(i));
                }
            }
            ToastUtils.showToast(owner.activity, "密码修改成功！");
            List<Activity> activities = app.getActivities();
            for (Activity activity : activities) {
                String activityName = activity.getClass().getSimpleName();
                // Activities are matched by simple class name, and those named
                // UpdatePasswordActivity are skipped; owner.activity is finished separately after
                // LoginActivity starts.
                if (!activityName.equals("UpdatePasswordActivity")) {
                    activity.finish();
                }
            }
            Intent intent = new Intent(owner.activity,
                    LoginActivity.class);
            owner.activity.startActivity(intent);
            owner.activity.finish();
        } else {
            ToastUtils.showToast(owner.activity, "密码修改失败！");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        ProgressDialogUtils.dismissDialog();
        ToastUtils.showToast(owner.activity, "网络出错，请检查网络！");
    }
}
