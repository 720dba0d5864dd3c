/*
 * Holds helpers shared by the Robolectric tests. Most of them end in waitFor, which alternates
 * running the main looper with short real sleeps so that background threads and replies from the
 * local server can land. nextActivity, toastText and logIn build on it, and open starts the
 * activity an intent names. newToasts and toastText reach the private static toast field of
 * ToastUtils by reflection.
 */
package com.melnoro.znjf.intelligentteaching;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melnoro.znjf.intelligentteaching.activity.LoginActivity;
import com.melnoro.znjf.intelligentteaching.activity.MyMainActivity;
import com.melnoro.znjf.intelligentteaching.activity.SplashActivity;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.support.UserManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: waits on the main looper while the app's background work and the stand-in server answer. */
public final class Screens {
	private Screens() {
	}

	/** Runs the main looper (its clock moving on) until the condition holds; fails after 20 s of real time. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// idleFor moves the looper clock on 100 ms and runs whatever falls due, so delayed
			// posts fire too. The real sleep below gives other threads time to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline counts wall-clock time, not looper time, so a condition that never
			// holds fails after about 20 s.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the screen starts another activity, and returns that intent. */
	public static Intent nextActivity(Activity from) {
		// An array holds the result because the lambda may only capture effectively final locals.
		// getNextStartedActivity removes the intent it returns, so each started activity is seen
		// once.
		Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
		return found[0];
	}

	/** Opens the activity that an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start and resume; the idle after it runs whatever those steps
			// posted.
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			shadowOf(Looper.getMainLooper()).idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs student01 in on the login screen once (UserManager needs a stored user). */
	public static void logIn() {
		// A stored user means an earlier call already logged in, so the login screen is skipped.
		if (UserManager.getInstance().loadUser(app()) == null) {
			LoginActivity login = open(new Intent(app(), LoginActivity.class));
			((EditText) login.findViewById(R.id.et_userName)).setText("student01");
			((EditText) login.findViewById(R.id.et_password)).setText("123456");
			login.findViewById(R.id.bt_login).performClick();
			// Waiting for the next screen makes sure the login reply has arrived before the method
			// returns.
			nextActivity(login);
		}
	}

	/** Logs student01 in once, then starts the app: the splash takes a stored user to the main screen. */
	public static MyMainActivity mainScreen() {
		logIn();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = nextActivity(splash);
		assertEquals(MyMainActivity.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	/** Every visible text of a view tree, one line each. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden or gone view hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/**
	 * ToastUtils keeps one toast, and SuperToast one queue, for the process; a new test needs a new toast and an
	 * empty queue to see its toasts.
	 */
	public static void newToasts() {
		SuperToast.cancelAllSuperToasts();
		try {
			// Clearing the static field drops the toast object left by the previous test.
			toastField().set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of the toast that ToastUtils shows now, or null while it shows none. */
	public static String toastText() {
		// Idling first runs any pending show, so a toast requested just before this call is seen.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			SuperToast toast = (SuperToast) toastField().get(null);
			// A toast that was shown and has since ended gives null, the same as no toast.
			return toast != null && toast.isShowing() ? toast.getText().toString() : null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field toastField() throws NoSuchFieldException {
		Field toast = ToastUtils.class.getDeclaredField("toast");
		toast.setAccessible(true);
		return toast;
	}

	public static GloableParams app() {
		// The application object is the app's GloableParams, which gives the current user and the
		// open activities.
		return (GloableParams) RuntimeEnvironment.getApplication();
	}
}
