/*
 * Ends the login chain started by LoginManager. The body is read as an integer teacher id and
 * stored on the User, which is then saved and made current before moving to MyMainActivity. On a
 * network failure the User is still saved and made current without a teacher id, but the app
 * returns to LoginActivity.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.content.Intent;

import com.melnoro.znjf.intelligentteaching.activity.LoginActivity;
import com.melnoro.znjf.intelligentteaching.activity.MyMainActivity;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;

import net.tsz.afinal.http.AjaxCallBack;

class TeacherIdCallback extends AjaxCallBack{
    private final User user;
    final LoginManager owner;

    TeacherIdCallback(LoginManager owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onSuccess(Object t) {
        handleTeacherIdResponse((String) t);
    }

    public void handleTeacherIdResponse(String content) {
        // A body that is not a plain integer makes parseInt throw before anything is saved or the
        // activity changes.
        user.setTeacherId(Integer.parseInt(content));
        owner.db.save(user);
        owner.app.setCurrentUser(user);
        ProgressDialogUtils.dismissDialog();
        owner.activity.finish();
        owner.intent = new Intent(owner.activity,
                MyMainActivity.class);
        owner.activity.startActivity(owner.intent);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        owner.db.save(user);
        owner.app.setCurrentUser(user);
        ProgressDialogUtils.dismissDialog();
        owner.activity.finish();
        owner.intent = new Intent(owner.activity,
                LoginActivity.class);
        owner.activity.startActivity(owner.intent);
    }
}
