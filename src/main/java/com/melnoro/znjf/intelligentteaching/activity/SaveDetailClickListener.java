/*
 * Saves SetDetailActivity's profile when the save control is clicked. If nothing has changed, the
 * screen just closes. Otherwise, with a network available, the fields are checked in order: first
 * the name, then, for types other than 3, 4 and 5, the school, region and grade. The first failure
 * is toasted and the save is abandoned. Only when every check passes does
 * UserInfoUpdater.updateUserInfo receive the values along with the activity's http client.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.util.Log;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.collect.UserInfoUpdater;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import org.apache.commons.lang3.StringUtils;

class SaveDetailClickListener implements View.OnClickListener{
	final SetDetailActivity activity;
	SaveDetailClickListener(SetDetailActivity a){
		this.activity = a;
	}
	@Override
	public void onClick(View v) {
		String name = activity.et_username.getText().toString().trim();
		// An unchanged form closes without being validated.
		if (!activity.hasChanged()) {
			Log.i("TAG", "值没有变化");
			activity.finish();
		} else {
			if (NetworkUtils.isNetworkAvailable(activity)) {
				if (StringUtils.isEmpty(name)) {
					ToastUtils.showToast(activity, "姓名不能为空");
					return;
				} else if (activity.pattern.matcher(name).matches()&&!name.contains("_")) {
					if (name.length() < 2 || name.length() > 20) {
						ToastUtils.showToast(activity, "姓名长度在2-20位之间");
						return;
					}
				} else {
					ToastUtils.showToast(activity, "姓名只能输入汉字，字母，数字");
					return;
				}
				// Types 3, 4 and 5 skip the school, region and grade checks entirely.
				if (activity.type != 3 && activity.type != 4 && activity.type != 5) {
					// The trimmed school is stored on the activity before it is checked, and that
					// stored value is what updateUserInfo sends.
					activity.school = activity.et_school.getText().toString().trim();
					if (activity.school.contains(" ")) {
						ToastUtils.showToast(activity, "学校名称不能包含空格");
						return;
					}
					if (StringUtils.isEmpty(activity.school)) {
						ToastUtils.showToast(activity, "学校名称不能为空");
						return;
					} else if (activity.pattern.matcher(activity.school).matches()&&!activity.school.contains("_")) {
						if (activity.school.length() < 4
								|| activity.school.length() > 20) {
							ToastUtils.showToast(activity, "学校名称长度在4-20之间");
							return;
						}
					} else {
						ToastUtils.showToast(activity, "学校名称只能输入汉字，字母，数字");
						return;
					}

					// Only the province and grade labels are checked for emptiness.
					if (StringUtils.isEmpty(activity.tv_province.getText())
							|| StringUtils.isEmpty(activity.tv_grade.getText())
							) {
						ToastUtils.showToast(activity, "所有项都不能为空!");
						return;
					}
				}
			

				// provinceId and cityId are read as static fields of SetDetailActivity, not from
				// this instance.
				UserInfoUpdater.updateUserInfo(name,
						SetDetailActivity.provinceId, SetDetailActivity.cityId,
						activity.school, activity.gradeId,
						activity.type, activity.mid,
						activity,activity.subject,activity.wenorli,activity.http);

			} else {
				ToastUtils.showToast(activity, "请打开网络");
			}
		}
	}
}
