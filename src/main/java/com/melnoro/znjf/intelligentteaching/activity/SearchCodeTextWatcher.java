/*
 * Checks the search-code field on every edit against the activity's pattern, and shows a toast
 * when the text fails to match. Empty text is skipped, and the text is never altered.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.regex.Matcher;

class SearchCodeTextWatcher implements TextWatcher {

	private final MyMainActivity activity;

	SearchCodeTextWatcher(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!StringUtils.isEmpty(s.toString())) {
			Matcher matcher = activity.pattern.matcher(s.toString());
			// matches() requires the whole string to fit the pattern, so one bad character
			// anywhere triggers the toast. It repeats on each further edit while the text stays
			// invalid.
			if (!matcher.matches()) {
				// 输入不合法时弹出提示
				ToastUtils.showToast(activity, "代码只能输入数字，字母，和下划线");
			}
		}
	}
}
