/*
 * Applies a successful profile update to the stored and current User. It keeps the values that
 * UserInfoUpdater posted and, for any non-empty response body, copies them onto the single stored
 * User row. That row then becomes the application's current user. It reads the static db and user
 * fields of UserInfoUpdater.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.app.Activity;
import android.util.Log;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class UserInfoUpdateCallback extends AjaxCallBack {
    /**
     * The fields hold the values exactly as UserInfoUpdater posted them, so the local copy matches
     * what was sent.
     */
    private final Activity activity;
    private final String nickName;
    private final int province;
    private final int city;
    private final String subjectId;
    private final String school;
    private final int gradeId;
    private final int science;

    UserInfoUpdateCallback(Activity activity, String nickName, int province,
                                    int city, String subjectId, String school,
                                    int gradeId, int science) {
        this.activity = activity;
        this.nickName = nickName;
        this.province = province;
        this.city = city;
        this.subjectId = subjectId;
        this.school = school;
        this.gradeId = gradeId;
        this.science = science;
    }

    @Override
    public void onSuccess(Object t) {
        handleUpdateResponse((String) t);
    }

    /**
     * 修改信息请求返回处理，如果修改成功，则更新用户信息DB以及内存中的用户实例
     */
    public void handleUpdateResponse(String content) {
        super.onSuccess(content);
        ProgressDialogUtils.dismissDialog();
        // Any non-empty body counts as success; its content is only logged.
        if (!StringUtils.isEmpty(content)) {
            Log.i("sss","content====="+content);
            UserInfoUpdater.db = DbManager.getDb(activity);
            List<User> users = UserInfoUpdater.db
                    .findAll(User.class);
            // The row is updated only when UserInfoUpdater captured a current user and exactly one
            // User is stored. Otherwise the activity still finishes with the success toast.
            if (UserInfoUpdater.user != null && users.size() == 1) {
                User storedUser = users.get(0);
                storedUser.setName(nickName);
                // The name fields receive the numeric ids as text; for example, province 11 stores
                // "11" in provinceName and 11 in province.
                storedUser.setProvinceName(province+"");
                storedUser.setProvince(province);
                storedUser.setCityName(city+"");
                storedUser.setCity(city);
                storedUser.setSubjectId(subjectId);
                storedUser.setSchool(school);
                storedUser.setGradeId(gradeId);
                storedUser.setScience(science);
                UserInfoUpdater.db.update(storedUser);
                ((GloableParams) activity.getApplicationContext()).setCurrentUser(storedUser);
            }
            activity.finish();
            ToastUtils.showToast(activity, "修改成功");
        } else {
            ToastUtils.showToast(activity, "修改失败");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        ProgressDialogUtils.dismissDialog();
        ToastUtils.showToast(activity, "修改失败");
    }

}
