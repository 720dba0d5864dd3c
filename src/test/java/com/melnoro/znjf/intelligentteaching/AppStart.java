/*
 * Starts the local TeachingServer and builds SplashActivity through its full setup, then prints
 * its texts. It then waits for the activity the splash starts, opens that one the same way and
 * prints it too.
 */
package com.melnoro.znjf.intelligentteaching;

import android.app.Activity;

import com.melnoro.znjf.intelligentteaching.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import teachingserver.TeachingServer;

/**
 * The README's start command: starts the teaching server's stand-in, launches SplashActivity, follows it to the
 * screen it routes to and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		TeachingServer server = TeachingServer.start();
		try {
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			print(splash);
			print(Screens.open(Screens.nextActivity(splash)));
		} finally {
			server.stop();
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		System.out.print(Screens.texts(screen.getWindow().getDecorView()));
	}
}
