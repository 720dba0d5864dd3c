/*
 * Sends the registration form on a worker thread, stores the session cookie and user name in
 * preferences, and parses the reply into a User. Back on the UI thread, it makes that user the
 * only stored and current user and opens the main screen. Network failures are reported through
 * the manager's handler by code.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.activity.MyMainActivity;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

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
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

class RegisterTask extends AsyncTask {
	final RegisterManager manager;

	private final List params;

	RegisterTask(RegisterManager manager, List params) {
		this.manager = manager;
		this.params = params;
	}

	protected User postRegistration(String... urls) {
		HttpClient client = new DefaultHttpClient();
		// Connection timeout of 10000 ms, i.e. 10 seconds; a timeout surfaces as
		// SocketTimeoutException.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		try {
			HttpPost post = new HttpPost(urls[0]);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(this.params,
					"utf-8");
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			Header[] headers = response.getHeaders("Set-Cookie");
			if (headers != null && headers.length > 0) {
				String session = null;
				for (int i = 0; i < headers.length; i++) {
					// Takes the first Set-Cookie value that carries the session key.
					if (headers[i].getValue().startsWith("JYT_SESSION_KEY=")) {
						session = headers[i].getValue();
						break;
					}
				}
				if (session != null) {
					String[] parts = session.split(";");
					// The cookie name plus "=" is 16 characters, so substring(16) keeps only the
					// value. For example, 'JYT_SESSION_KEY="abc"; Path=/' splits to
					// 'JYT_SESSION_KEY="abc"', then becomes '"abc"', and is stripped to abc.
					String sessionKey = StringUtils.strip(parts[0].substring(16), "\"");
					SharedPreferences.Editor editor = manager.preferences.edit();
					editor.putString("session_key", sessionKey);
					editor.putString("userName", manager.userName);
					editor.commit();
				}
			}
			// Only a 200 reply with a non-blank body sets manager.user; any other reply leaves the
			// field as it was.
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream content = response.getEntity().getContent();
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content, "UTF-8"));
				String line = null;
				while (null != (line = reader.readLine())) {
					sb.append(line).append("\n");
				}
				if (!StringUtils.isBlank(sb.toString())) {
					String result = sb.toString();
					manager.user = JSON.parseObject(result, User.class);
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			manager.handler.sendEmptyMessage(2);
			Log.i("Login", "网络连接超时");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			manager.handler.sendEmptyMessage(1);
		} catch (IOException e) {
			e.printStackTrace();
			manager.handler.sendEmptyMessage(1);
		}
		// Returns the manager's field, so a reply that sets no user returns whatever the field
		// held before (null on a new manager).
		return manager.user;
	}

	@Override
	protected Object doInBackground(Object... urls) {
		return postRegistration((String[]) urls);
	}

	@Override
	protected void onPostExecute(Object t) {
		handleResult((User) t);
	}

	/**
	 * Runs on the UI thread with the value postRegistration returned; a null value only shows the
	 * failure toast.
	 */
	protected void handleResult(User user) {
		ProgressDialogUtils.dismissDialog();
		if (user != null) {
			// Deleting every stored User before saving keeps exactly one row, the new user, in the
			// local table.
			List users = manager.db.findAll(User.class);
			for (int i = 0; i < users.size(); i++) {
				manager.db.delete(users.get(i));
			}
			manager.db.save(user);
			manager.appParams.setCurrentUser(user);
			ToastUtils.showToast(manager.context, "注册成功！");
			Intent intent = new Intent(manager.context, MyMainActivity.class);
			manager.context.startActivity(intent);
			// Closes the login screen held by PasswordLoginManager and this manager's context,
			// which must be an Activity.
			PasswordLoginManager.activity.finish();
			((Activity) manager.context).finish();
		} else {
			ToastUtils.showToast(manager.context, "注册失败！");
		}
	}
}
