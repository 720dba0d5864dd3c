/*
 * Fills SetDetailActivity's form from the user-info reply. A reply that looks like a JSON object
 * is parsed into the activity's user. The name, school, and grade or subject are then set, the
 * region label is built from the province and city names, and the user is cached. Any other reply,
 * or a failed request, shows a loading-failed toast.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.db.ProvinceDatabase;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class UserInfoCallBack extends AjaxCallBack{
	final SetDetailActivity activity;
	UserInfoCallBack(SetDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object o) {
		loadUserInfo((String) o);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		ToastUtils.showToast(activity, "加载用户信息失败");
	}
	
	public void loadUserInfo(String o){
		super.onSuccess(o);
		Log.i("IMG3", "TTT=" + o);
		// Only a body wrapped in braces is parsed, so an empty reply or an HTML error page falls
		// through to the failure toast.
		if (!"".equals(o) && !TextUtils.isEmpty(o)
				&& o.startsWith("{") && o.endsWith("}")) {
			activity.user = JSON.parseObject(o, User.class);
			activity.et_username.setText(activity.user.getName());
			// The cursor is moved to the end of the name so that typing appends to it.
			if (!StringUtils.isEmpty(activity.user.getName()))
				Selection.setSelection(activity.et_username.getText(),
						activity.user.getName().length());
			activity.et_school.setText(activity.user.getSchool());
			
		// Types 2 to 5 show the subject in the grade field, using the current user's subject from
		// params when the reply has none. Other types show the grade.
		if (activity.user.getType() == 2 || activity.user.getType() == 3|| activity.user.getType() == 4|| activity.user.getType() == 5) {
					if (StringUtils.isEmpty(activity.user.getSubject())) {
						activity.tv_grade.setText(activity.params.getCurrentUser().getSubject() + "");
					} else {
						activity.tv_grade.setText(activity.user.getSubject() + "");
					}
		} else {
			activity.tv_grade.setText(activity.user.getGrade() + "");
		}
			String provinceN = activity.user.getProvinceName();
			String cityN = activity.user.getCityName();
		
			// Without a city name, the first city whose parent is the user's province is read from
			// the local province database. If no city matches, cityN keeps its value.
			if(StringUtils.isEmpty(cityN)){
				
				ProvinceDatabase helper = new ProvinceDatabase(activity);
				SQLiteDatabase database = helper.getDatabase();
				Cursor cursor = database.rawQuery(
						"select id,name from city where parent=?",
						new String[] { activity.user.getProvince() + "" });
				if (cursor.moveToNext()) {
					cityN = cursor.getString(cursor
							.getColumnIndex("name"));
				}
				cursor.close();
		}
			// A missing value or the literal text "null" in either name sets areaText to true, and
			// the label then prompts the user to choose a region. For example, a province "X" with
			// no city shows the prompt.
			activity.areaText = ("null".equals(provinceN)|| TextUtils.isEmpty(provinceN)
					|| "null".equals(cityN)|| TextUtils.isEmpty(cityN)) ? true: false;
			activity.tv_province.setText(activity.areaText ? "请选择地区": provinceN + "——"+ cityN);
			// The user is cached only on this success path.
			activity.cacheUser( activity.user);
		
		

		} else {
			ToastUtils.showToast(activity, "加载用户信息失败");

		}
	}
}
