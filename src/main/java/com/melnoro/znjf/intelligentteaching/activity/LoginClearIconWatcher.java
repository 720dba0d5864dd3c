/*
 * Keeps a clear icon in step with its field: after each edit, the icon shows only while the field
 * has both text and focus. Text set into an unfocused field therefore leaves the icon hidden.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Shows a login field's clear icon while the focused field has text, hides it when it is empty.
 */
class LoginClearIconWatcher implements TextWatcher {

	private final EditText field;
	private final View icon;

	LoginClearIconWatcher(EditText field, View icon) {
		this.field = field;
		this.icon = icon;
	}

	@Override
	public void afterTextChanged(Editable s) {
		icon.setVisibility(s.length() > 0 && field.hasFocus() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
