/*
 * Builds and posts a profile update whose fields depend on mtype, then hands the posted values to
 * UserInfoUpdateCallback. It keeps the current user, the database handle and the request URL in
 * static fields that the callback reads.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.app.Activity;
import android.util.Log;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class UserInfoUpdater {
	private static String requestUrl;
	static FinalDb db;
	static User user;

	public static void updateUserInfo(final String username, final int province,final int city,final String school,
			final int grade, final int mtype,final int mid, final Activity activity, final String subject, final int science, FinalHttp http) {
		ProgressDialogUtils.showDialog(activity);
		user = ((GloableParams) activity.getApplicationContext()).getCurrentUser();
		AjaxParams params = new AjaxParams();
		// For mtype 2 to 5, phone is sent empty, subject is sent and grade is fixed at 0; other
		// types send grade and science instead.
		if (mtype == 2 || mtype == 3 || mtype == 4 || mtype == 5) {
			params.put("phone", "");
		}
		params.put("nickName", username);
		params.put("province", province + "");
		params.put("city", city + "");
		params.put("school", school);
		if (mtype == 2 || mtype == 3 || mtype == 4 || mtype == 5) {
			params.put("subject", subject);
			params.put("grade", "0");
		} else {
			params.put("grade", grade + "");
			params.put("science", science+"");
		}
		params.put("mtype", mtype + "");
		params.put("mid", mid + "");

		// Only mtype 1 and mtype 2 get a method name; other types leave it empty.
		String method = "";
		if (mtype == 1)
			method = "updateinfo";
		else if (mtype == 2)
			method = "upteacinfo";

		// Types 3 to 6 are refused locally with a toast. For example, mtype 1 posts to updateinfo
		// with grade and science, while mtype 2 posts to upteacinfo with subject and grade 0.
		if (mtype == 3 || mtype == 4 || mtype == 5 || mtype == 6) {
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showToast(activity, "名师用户信息不可以修改");
		} else {
			requestUrl = "http://api.example/service/grzx/grzx/" + method;
			Log.i("sss","nickName="+username+"province="+province+"city="+city+"school="+school+"subject="+subject+"grade="+grade
					+"mtype="+mtype+"mid="+mid);
			http.post(requestUrl, params, new UserInfoUpdateCallback(activity,username,province,city, subject, school, grade, science));
		}
	}
}
