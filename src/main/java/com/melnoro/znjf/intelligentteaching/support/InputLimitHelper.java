/*
 * Used as a field's only input filter: addCharLimit stores the context for the toast and installs
 * this filter, replacing any filters the field had.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入长度控制: caps a field at MAX_LENGTH characters and says so when input is cut.
 */
public class InputLimitHelper extends InputFilter.LengthFilter {
	private static final int MAX_LENGTH = 200;
	private Context context;

	public InputLimitHelper() {
		super(MAX_LENGTH);
	}

	public void addCharLimit(EditText editText, Context context) {
		this.context = context;
		editText.setFilters(new InputFilter[] { this });
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// LengthFilter returns null when the edit fits in 200 characters and otherwise the part
		// that fits, possibly empty. A non-null result therefore means input was cut: pasting 250
		// characters into an empty field keeps 200 and shows the toast.
		CharSequence result = super.filter(source, start, end, dest, dstart, dend);
		if (result != null) {
			ToastUtils.showToast(context, "最多输入" + MAX_LENGTH + "个字");
		}
		return result;
	}
}
