/*
 * The cast in onCreate requires the application class to be GloableParams. In subclasses, params
 * is usable only after super.onCreate has returned.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.os.Bundle;

import com.melnoro.znjf.intelligentteaching.GloableParams;

import net.tsz.afinal.FinalActivity;

/**
 * Base of the screens: afinal view injection, the application object as params, and registration
 * in the list of activities that logout and password change finish.
 */
public class BaseActivity extends FinalActivity {
	GloableParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		params = (GloableParams) getApplication();
		params.addActivity(this);
	}
}
