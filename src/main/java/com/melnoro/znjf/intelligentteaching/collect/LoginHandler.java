/*
 * Turns the failure codes that LoginTask posts from its worker thread into UI feedback: each code
 * closes the progress dialog and shows a message. LoginTask sends 0 when no user was parsed, 1 for
 * a non-200 status or I/O error, and 2 for a timeout or an unparsable body. Other codes do
 * nothing.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.os.Handler;
import android.os.Message;

import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

class LoginHandler extends Handler {
   final PasswordLoginManager owner;

   LoginHandler(PasswordLoginManager owner) {
      this.owner = owner;
   }

   @Override
   public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0:
         ProgressDialogUtils.dismissDialog();
         ToastUtils.showToast(PasswordLoginManager.activity, "用户名或密码错误");
         break;
      case 1:
         ProgressDialogUtils.dismissDialog();
         ToastUtils.showToast(PasswordLoginManager.activity, "网络连接错误");
         break;
      case 2:
         ProgressDialogUtils.dismissDialog();
         ToastUtils.showToast(PasswordLoginManager.activity, "联网超时,请重新连接");
         break;
      }
   }
}
