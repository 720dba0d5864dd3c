package com.melnoro.znjf.intelligentteaching.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.melnoro.znjf.intelligentteaching.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Test
	public void freshInstallRoutesToLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = Screens.nextActivity(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Screens.open(next);
	}
}
