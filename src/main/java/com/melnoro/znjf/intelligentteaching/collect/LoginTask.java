/*
 * Logs in with a form POST on a background thread and, on success, replaces the stored user and
 * opens the main activity. doInBackground posts owner.params to the first argument. It saves any
 * session cookie and the user name into owner.prefs, parses a 200 body as JSON into owner.user,
 * and reports failures by sending codes to owner.handler. onPostExecute then receives owner.user.
 * The caller must set owner.params, owner.prefs and PasswordLoginManager.activity before execute,
 * because the activity is finished and used to start MyMainActivity.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.activity.MyMainActivity;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.HttpConnectionParams;

class LoginTask extends AsyncTask {
   final PasswordLoginManager owner;
   private final String userName;

   LoginTask(PasswordLoginManager owner, String username) {
      this.owner = owner;
      this.userName = username;
   }

   /**
    * Always returns owner.user; error paths report through owner.handler instead of throwing.
    */
   protected User doLogin(String... uris) {
      DefaultHttpClient client = new DefaultHttpClient();
      HttpConnectionParams.setConnectionTimeout(client.getParams(),
            10 * 1000);
      // Zero retries, so a failed request is reported once within the 10-second connect timeout
      // instead of being repeated.
      HttpRequestRetryHandler handler = new DefaultHttpRequestRetryHandler(0,
            false);
      client.setHttpRequestRetryHandler(handler);
      HttpPost post = new HttpPost(uris[0]);
      try {
         UrlEncodedFormEntity entity = new UrlEncodedFormEntity(owner.params,
               "utf-8");
         post.setEntity(entity);
         HttpResponse response = client.execute(post);
         Header[] headers = response.getHeaders("Set-Cookie");
         if (headers != null && headers.length > 0) {
            String value = null;
            for (int i = 0; i < headers.length; i++) {
               Header header = headers[i];
               // Only the first Set-Cookie header with the session prefix is kept.
               if (header.getValue().startsWith("JYT_SESSION_KEY=")) {
                  value = header.getValue();
                  break;
               }
            }
            if (value != null) {
               String[] parts = value.split(";");
               // The cookie is stored before the status code is checked. Example: the header
               // JYT_SESSION_KEY="abc"; Path=/ splits at ';' into JYT_SESSION_KEY="abc".
               // substring(16) skips the 16-character prefix and leaves "abc", and stripping the
               // quotes stores abc.
               String session = StringUtils.strip(parts[0].substring(16), "\"");
               SharedPreferences.Editor editor = owner.prefs.edit();
               editor.putString("session_key", session);
               editor.putString("userName", userName);
               editor.commit();
            }
         }
         int code = response.getStatusLine().getStatusCode();
         Log.i("TAG", "code--->" + code);
         if (code == 200) {
            InputStream is = response.getEntity().getContent();
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is,
                  "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
               // Each line gets a trailing newline, so isBlank still treats a whitespace-only body
               // as empty.
               sb.append(line).append("\n");
            }
            String temp = sb.toString();
            if (!StringUtils.isBlank(temp)) {
               try {
                  owner.user = JSON.parseObject(temp, User.class);
                  Log.i("TAG", "user--->" + owner.user);
               } catch (Exception e) {
                  // A body that cannot be parsed is rethrown as a timeout, so the catch below
                  // reports it as code 2.
                  throw new SocketTimeoutException();
               }
            }

            // A blank 200 body leaves owner.user as it was; code 0 is sent only if it is still
            // null.
            if (owner.user == null) {
               owner.handler.sendEmptyMessage(0);
               Log.i("TAG", "用户名密码错误");
            }
         } else {
            owner.handler.sendEmptyMessage(1);
         }
      } catch (SocketTimeoutException e) {
         e.printStackTrace();
         owner.handler.sendEmptyMessage(2);
         Log.i("Login", "网络连接超时");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         owner.handler.sendEmptyMessage(1);
      } catch (IOException e) {
         e.printStackTrace();
         owner.handler.sendEmptyMessage(1);
      } finally {
         // Runs on every path, including exceptions, so the client's connections are always
         // released.
         client.getConnectionManager().shutdown();
      }
      return owner.user;
   }

   /**
    * Runs on the UI thread after doLogin. The dialog is dismissed even on failure. Every stored
    * User is deleted before the new one is saved, so the new user is the only User row this method
    * leaves.
    */
   protected void onLoginResult(User user) {
      ProgressDialogUtils.dismissDialog();
      if (user != null) {
         List<User> list = owner.db.findAll(User.class);
         if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
               owner.db.delete(list.get(i));
            }
         }
         owner.db.save(user);
         owner.globals.setCurrentUser(user);
         // Finishing first removes the login screen from the back stack before the main activity
         // opens.
         PasswordLoginManager.activity.finish();
         owner.intent = new Intent(PasswordLoginManager.activity, MyMainActivity.class);
         PasswordLoginManager.activity.startActivity(owner.intent);
      }
   }

   @Override
   protected Object doInBackground(Object... uris) {
      // The first argument must be the login URL.
      return doLogin((String[]) uris);
   }

   @Override
   protected void onPostExecute(Object result) {
      onLoginResult((User) result);
   }
}
