/*
 * Handles the server's check of the original password for PasswordManager. Only the exact body
 * false stops the change with a toast. Any other body, including an empty one, goes on to
 * submitPassword with the new password held here, and the progress dialog stays open for that
 * request.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

class VerifyPasswordCallback extends AjaxCallBack{
    private final String newPassword;
    final PasswordManager owner;

    VerifyPasswordCallback(PasswordManager owner, String newPassword) {
        this.owner = owner;
        this.newPassword = newPassword;
    }

    @Override
    public void onSuccess(Object t) {
        handleVerifyResponse((String) t);
    }

    /**
     * 处理原始密码验证请求的响应
     *
     * @param content 原始密码一致性验证响应内容
     */
    public void handleVerifyResponse(String content) {
        super.onSuccess(content);
        if ("false".equals(content)) {
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showToast(owner.activity, "原始密码错误！");
        } else {
            owner.submitPassword(newPassword);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        ProgressDialogUtils.dismissDialog();
        ToastUtils.showToast(owner.activity, "网络出错，请检查网络！");
    }
}
