package com.melnoro.znjf.intelligentteaching.collect;

import android.os.Handler;
import android.os.Message;

import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

class LoginHandler extends Handler {
   final LoginManager2 owner;

   LoginHandler(LoginManager2 owner) {
      this.owner = owner;
   }

   @Override
   public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0:
         ProgressDialogUtils.dismissDialog();
         ToastUtils.showToast(LoginManager2.activity, "用户名或密码错误");
         break;
      case 1:
         ProgressDialogUtils.dismissDialog();
         ToastUtils.showToast(LoginManager2.activity, "网络连接错误");
         break;
      case 2:
         ProgressDialogUtils.dismissDialog();
         ToastUtils.showToast(LoginManager2.activity, "联网超时,请重新连接");
         break;
      }
   }
}
