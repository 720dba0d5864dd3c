/*
 * Robolectric tests of the start and account flows, each run against a fresh TeachingServer
 * started in setUp. The first group drives real screens: splash routing, migration and downloads,
 * update prompts, phone and name login, registration, password change, profile editing, feedback,
 * About and logout. The second group checks the input rules behind them, one toast per case.
 * Static state that outlives a test, namely the toast field and the update config, is reset in
 * setUp and tearDown.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import static com.melnoro.znjf.intelligentteaching.Screens.app;
import static com.melnoro.znjf.intelligentteaching.Screens.newToasts;
import static com.melnoro.znjf.intelligentteaching.Screens.nextActivity;
import static com.melnoro.znjf.intelligentteaching.Screens.open;
import static com.melnoro.znjf.intelligentteaching.Screens.texts;
import static com.melnoro.znjf.intelligentteaching.Screens.toastText;
import static com.melnoro.znjf.intelligentteaching.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.UpdateVersion;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.download.NewDownloadService;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import teachingserver.TeachingServer;

/** Start and account jobs, from the splash against the teaching server's stand-in, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Replaced whenever a test stops and restarts the server, so tearDown always stops the current
	 * one.
	 */
	private TeachingServer server;

	@Before
	public void setUp() {
		server = TeachingServer.start();
		// Without this, toastText could read a toast left over from an earlier test.
		newToasts();
	}

	@After
	public void tearDown() {
		server.stop();
		// The update config and response are static, so clearing them keeps later tests from
		// seeing an update.
		MobclickAgent.setConfigParams("update_znjf", null);
		UmengUpdateAgent.setUpdateResponse(null);
	}

	@Test
	public void freshInstallRoutesToLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = nextActivity(splash);
		// With no stored user the splash routes to login; opening the login screen checks that it
		// starts.
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		open(next);
	}

	@Test
	public void launchWithStoredUserMigratesOnceStartsDownloadsAndOpensMain() {
		storeUser("student01");
		FinalDb db = db();
		// Two book-101 rows with the same chapter id, one at state 2 and one at state 1.
		db.save(chapter(2));
		db.save(chapter(1));
		// Book 101's one chapter is not finished; a chapter of another book is.
		Book book = new Book();
		book.setBookId(101);
		book.setChapterSum(1);
		db.save(book);
		ChapterInfo other = chapter(4);
		other.setBookId(102);
		db.save(other);
		SplashActivity splash = splash();
		goesTo(MyMainActivity.class, splash);
		// A single UpdateVersion row marks that the migration ran; the second launch below depends
		// on it.
		assertEquals(1, db.findAll(UpdateVersion.class).size());
		// Book 101's only chapter is unfinished, so its downloadState is 1.
		assertEquals("book 101 is not complete", 1, db.findAllByWhere(Book.class, "bookId=101").get(0).getDownloadState());
		// No chapter is left at state 2 after the migration.
		assertEquals(0, db.findAllByWhere(ChapterInfo.class, "isDownLoading=2").size());
		// mobile data: the queued chapter waits for Wi-Fi (8), and the service starts without downloading
		assertEquals(1, db.findAllByWhere(ChapterInfo.class, "isDownLoading=8").size());
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(NewDownloadService.class.getName(), service.getComponent().getClassName());
		// The default passed here is true, so a missing extra would also fail this check.
		assertFalse(service.getBooleanExtra("isStartDown", true));
		// A new state-2 row saved after the first launch must survive the next launch.
		db.save(chapter(2));
		// nextActivity waits until the second splash has routed, so its start work is finished
		// before the check.
		nextActivity(splash());
		assertEquals("the migration runs once", 1, db.findAllByWhere(ChapterInfo.class, "isDownLoading=2").size());
	}

	@Test
	public void forcedUpdateDeclinedExits() {
		// The F flag for the running version 1.0 makes the update forced, and the non-null
		// response is what the update check receives.
		MobclickAgent.setConfigParams("update_znjf", "1.0,F");
		UmengUpdateAgent.setUpdateResponse(new UpdateResponse());
		SplashActivity splash = splash();
		// Declining a forced update finishes the splash.
		button(updateDialog(), DialogInterface.BUTTON_NEGATIVE);
		waitFor(splash::isFinishing);
		assertEquals("非常抱歉，您需要更新应用才能继续使用", ShadowToast.getTextOfLatestToast());
		// Three seconds of looper time let any delayed routing fire before the test checks that
		// none happened.
		idle(3);
		assertNull("no screen after declining", shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void simNumberLogsInByPhoneOrFallsBackToLogin() {
		// A number with a country code: the splash shows it split after +86 and logs in the
		// matching account.
		phone("+8613800000002");
		SplashActivity splash = splash();
		waitFor(() -> splash.bt_athlogin.getVisibility() == View.VISIBLE);
		assertEquals("正在匹配手机号", text(splash.tv_splogin));
		assertEquals("+86 13800000002", text(splash.tv_spphone));
		goesTo(MyMainActivity.class, splash);
		// The matched account is stored with its server ids and becomes the current user.
		User user = db().findAll(User.class).get(0);
		assertEquals(2001, user.getMid());
		assertEquals(3001, user.getTeacherId());
		assertEquals(2001, app().getCurrentUser().getMid());

		db().deleteByWhere(User.class, null);
		// With no stored user and an unknown number, the splash falls back to the login screen.
		phone("13900000009");
		goesTo(LoginActivity.class, splash());

		phone("13800000001");
		SplashActivity other = splash();
		waitFor(() -> other.bt_athlogin.getVisibility() == View.VISIBLE);
		other.bt_athlogin.performClick(); // 登录其他账号: skips the automatic login
		LoginActivity login = open(nextActivity(other));
		// The splash finishes as soon as the user chooses another account.
		assertTrue(other.isFinishing());
		logIn(login, "teacher01", "654321");
		goesTo(MyMainActivity.class, login);
		// Idling three seconds gives a pending phone match time to act; the splash must neither
		// change its label nor start a screen.
		idle(3);
		assertEquals("the phone login was dropped", "正在匹配手机号", text(other.tv_splogin));
		assertNull(shadowOf(other).getNextStartedActivity());
		// The stored user is the account from the name login.
		assertEquals(2001, db().findAll(User.class).get(0).getMid());
		// A later launch uses that stored user and goes straight to the main screen.
		goesTo(MyMainActivity.class, splash());
	}

	@Test
	public void loginByNameAndPasswordWithClearIcons() {
		LoginActivity login = open(nextActivity(splash()));
		// A field's clear icon shows only while that field has focus and text.
		login.et_userName.requestFocus();
		login.et_userName.setText("student01");
		assertEquals(View.VISIBLE, login.iv_deleteName.getVisibility());
		login.et_password.requestFocus();
		assertEquals(View.GONE, login.iv_deleteName.getVisibility());
		login.et_password.setText("000000");
		assertEquals(View.VISIBLE, login.iv_deletePassword.getVisibility());
		// Tapping the icon empties the field and hides the icon again.
		login.iv_deletePassword.performClick();
		assertEquals("", text(login.et_password));
		assertEquals(View.GONE, login.iv_deletePassword.getVisibility());
		// Passing null keeps the name already typed, so only the password changes between tries.
		logIn(login, null, "000000");
		toast("用户名或密码错误");
		logIn(login, null, "123456");
		goesTo(MyMainActivity.class, login);
		assertTrue(login.isFinishing());
		// The logged-in account is stored, with mid 1001.
		assertEquals(1001, db().findAll(User.class).get(0).getMid());
	}

	@Test
	public void loginWithoutASessionCookie() throws Exception {
		LoginActivity login = open(new Intent(app(), LoginActivity.class));
		// The same login as above, but the reply carries only an unrelated cookie.
		reachesMainWithoutASession(login, () -> logIn(login, "student01", "123456"));
	}

	@Test
	public void registerStudentAndTeacherThenLogIn() {
		LoginActivity login = open(nextActivity(splash()));
		login.tv_register.performClick();
		RegisterActivity student = open(nextActivity(login));
		student.et_password.setText("abc123");
		student.et_password_two.setText("abc123");
		// Picking grade row 1 shows 高二年级, and registration sends it as gradeId 2.
		student.rl_student_grade.performClick();
		pick(student, R.id.lv_selection, 1);
		assertEquals("高二年级", text(student.tv_grade));
		student.et_username.setText("student01");
		// Registering a name that is already taken fails with a toast.
		student.tv_register.performClick();
		toast("帐号已存在");
		student.et_username.setText("newstu01");
		// Leaving the name field checks the name right away, before any register tap.
		leave(student.et_username, student.et_password);
		toast("帐号可用");
		student.tv_register.performClick();
		goesTo(MyMainActivity.class, student);
		// Registration also finishes the login screen that opened it.
		assertTrue(login.isFinishing());
		JSONObject saved = server.user("newstu01");
		// The server keeps type 1 for a student and type 2 for a teacher.
		assertEquals(1, saved.getIntValue("type"));
		assertEquals(2, saved.getIntValue("gradeId"));

		login = open(new Intent(app(), LoginActivity.class));
		login.tv_register.performClick();
		RegisterActivity teacher = open(nextActivity(login));
		// Switches the form to teacher registration, which asks for a subject instead of a grade.
		teacher.tv_teacherReigster.performClick();
		teacher.et_username.setText("teacher01");
		leave(teacher.et_username, teacher.et_password);
		toast("帐号已存在");
		teacher.et_username.setText("newtea01");
		teacher.et_password.setText("xyz789");
		teacher.et_password_two.setText("xyz789");
		teacher.rl_subject_teacher.performClick();
		pick(teacher, R.id.lv_selection, 1);
		assertEquals("数学", text(teacher.tv_subject_item));
		teacher.tv_register.performClick();
		goesTo(MyMainActivity.class, teacher);
		// Subject row 1 is stored as SX.
		assertEquals("SX", server.user("newtea01").getString("subjectId"));
		assertEquals(2, server.user("newtea01").getIntValue("type"));

		login = open(new Intent(app(), LoginActivity.class));
		// The new teacher account can then log in by name and password.
		logIn(login, "newtea01", "xyz789");
		goesTo(MyMainActivity.class, login);
	}

	@Test
	public void registerWithoutASessionCookie() throws Exception {
		LoginActivity login = open(new Intent(app(), LoginActivity.class));
		login.tv_register.performClick();
		RegisterActivity student = open(nextActivity(login));
		student.et_username.setText("newstu01");
		student.et_password.setText("abc123");
		student.et_password_two.setText("abc123");
		student.rl_student_grade.performClick();
		pick(student, R.id.lv_selection, 1);
		reachesMainWithoutASession(student, student.tv_register::performClick);
	}

	@Test
	public void changePasswordThenOnlyTheNewOneLogsIn() {
		SetActivity settings = settings("student01");
		settings.rl_updatepassword.performClick();
		UpdatePasswordActivity screen = open(nextActivity(settings));
		// The old password is checked as soon as focus leaves its field.
		screen.et_oldpassword.setText("000000");
		leave(screen.et_oldpassword, screen.et_newpassword);
		toast("原始密码错误");
		screen.et_oldpassword.setText("123456");
		screen.et_newpassword.setText("abc789");
		screen.et_newpassword_two.setText("abc789");
		screen.tv_ok.performClick();
		// A successful change logs the user out: settings and the change screen finish, the stored
		// user is removed and the login screen opens.
		LoginActivity login = open(nextActivity(screen));
		assertEquals("密码修改成功！", toastText());
		assertTrue(settings.isFinishing());
		assertTrue(screen.isFinishing());
		assertEquals(0, db().findAll(User.class).size());
		// The old password no longer works and the new one does.
		logIn(login, "student01", "123456");
		toast("用户名或密码错误");
		logIn(login, null, "abc789");
		goesTo(MyMainActivity.class, login);
	}

	@Test
	public void editProfileIsSavedAndShownAgain() {
		SetActivity settings = settings("student01");
		settings.rl_detailset.performClick();
		// Built through a controller so the test can pause and resume it around the area picker,
		// as leaving for another screen would.
		ActivityController<SetDetailActivity> controller = Robolectric.buildActivity(SetDetailActivity.class,
				nextActivity(settings)).setup();
		SetDetailActivity detail = controller.get();
		// Waits until the profile fetched from the server is shown.
		waitFor(() -> "李明".equals(text(detail.et_username)));
		assertEquals("广东——广州", text(detail.tv_province));
		detail.et_username.setText("李小明");
		detail.et_school.setText("广州市第二中学");
		detail.rl_setgrade.performClick();
		// Grade row 1 and science row 0 are saved as gradeId 2 and science 1.
		pick(detail, R.id.lv_grade, 1);
		detail.rl_tWenOrLi.performClick();
		pick(detail, R.id.lv_science, 0);
		controller.pause();
		detail.rl_setadress.performClick();
		AeraActivity area = open(nextActivity(detail));
		itemClick(area.lv_aera, 2); // 江苏
		itemClick(area.lv_aera, 0); // 南京
		// The area picker finishes after the city row is tapped.
		assertTrue(area.isFinishing());
		controller.resume();
		assertEquals("江苏——南京", text(detail.tv_province));
		// Saving sends every field, finishes the screen and updates the current user's name.
		detail.tv_ok.performClick();
		waitFor(detail::isFinishing);
		assertEquals("修改成功", toastText());
		JSONObject saved = server.user("student01");
		assertEquals("李小明", saved.getString("name"));
		assertEquals("广州市第二中学", saved.getString("school"));
		assertEquals(2, saved.getIntValue("gradeId"));
		assertEquals(1, saved.getIntValue("science"));
		// 江苏 and 南京 are sent as province 3 and city 301.
		assertEquals(3, saved.getIntValue("province"));
		assertEquals(301, saved.getIntValue("city"));
		assertEquals("李小明", app().getCurrentUser().getName());

		// Reopening the profile shows the saved values as fetched again.
		settings.rl_detailset.performClick();
		SetDetailActivity again = open(nextActivity(settings));
		waitFor(() -> "李小明".equals(text(again.et_username)));
		assertEquals("广州市第二中学", text(again.et_school));
		assertEquals("高二年级", text(again.tv_grade));
		assertEquals("江苏——南京", text(again.tv_province));
		assertEquals(1, again.wenorli);

		// After a saved pick, another account's profile keeps its own area when a pick list returns.
		settings.tv_exit.performClick();
		LoginActivity login = open(nextActivity(settings));
		// teacher01 is a separate account with its own stored area.
		logIn(login, "teacher01", "654321");
		MyMainActivity main = open(nextActivity(login));
		main.ll_btn_back.performClick();
		SetActivity teacher = open(nextActivity(main));
		teacher.rl_detailset.performClick();
		ActivityController<SetDetailActivity> own = Robolectric.buildActivity(SetDetailActivity.class, nextActivity(teacher)).setup();
		waitFor(() -> "北京——海淀区".equals(text(own.get().tv_province)));
		own.get().rl_setgrade.performClick();
		// Pausing while the grade picker is open and resuming after the pick is the point where a
		// leftover area from the earlier account could show.
		own.pause();
		pick(own.get(), R.id.lv_grade, 0);
		own.resume();
		assertEquals("北京——海淀区", text(own.get().tv_province));
	}

	@Test
	public void sendFeedback() {
		SetActivity settings = settings("student01");
		settings.rl_feedBack_idea.performClick();
		FeedbackIdeaActivity feedback = open(nextActivity(settings));
		// Send stays unclickable until there is enough text and one valid contact.
		assertFalse(feedback.tv_ok.isClickable());
		feedback.et_feedback.setText("希望增加更多习题");
		feedback.et_feedback_phone.setText("13800000001");
		assertTrue(feedback.tv_ok.isClickable());
		feedback.tv_ok.performClick();
		// On success the form is hidden and the success panel is shown.
		waitFor(() -> feedback.ll_succeed.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, feedback.sl_send.getVisibility());
		List<JSONObject> stored = server.feedback();
		assertEquals(1, stored.size());
		assertEquals("希望增加更多习题", stored.get(0).getString("content"));
		assertEquals("13800000001", stored.get(0).getString("phone"));
		// apkVersion carries the running app version, 1.0.
		assertEquals("1.0", stored.get(0).getString("apkVersion"));
	}

	@Test
	public void aboutUsShowsVersionChecksUpdateAndOpensContacts() {
		// A flag for the running 1.0 shows the new-version badge on the About screen.
		MobclickAgent.setConfigParams("update_znjf", "1.0,F");
		SetActivity settings = settings("student01");
		settings.rl_aboutus.performClick();
		AboutUsActivity about = open(nextActivity(settings));
		assertEquals("version1.0", text(about.aboutversion));
		assertEquals(View.VISIBLE, about.iv_newversion.getVisibility());
		// With no update response set, the check reports the latest version in a custom toast
		// view, which texts reads.
		about.rl_my_update.performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
		assertEquals("已是最新版本\n", texts(ShadowToast.getLatestToast().getView()));
		// The check hides the badge, and it stays hidden on a newly opened About screen.
		assertEquals(View.INVISIBLE, about.iv_newversion.getVisibility());
		settings.rl_aboutus.performClick();
		assertTrue("the badge stays off", open(nextActivity(settings)).findViewById(R.id.iv_newversion).getVisibility() != View.VISIBLE);
		// The web, Weibo and phone rows each start an outside activity: a URL, a Weibo search and
		// the dialer.
		about.rl_my_web.performClick();
		assertEquals("http://www.edu-company.example", shadowOf(about).getNextStartedActivity().getDataString());
		about.rl_my_weibo.performClick();
		Intent weibo = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, weibo.getAction());
		assertTrue(weibo.getDataString().startsWith("http://s.weibo.com/"));
		about.telephone.performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void logoutFinishesEveryScreenAndShowsLogin() {
		SetActivity settings = settings("student01");
		List<Activity> screens = app().getActivities();
		// At least three screens are tracked by the app before logout.
		assertTrue(screens.size() >= 3);
		settings.tv_exit.performClick();
		goesTo(LoginActivity.class, settings);
		// Every tracked screen is finishing, not only the current one.
		for (Activity screen : screens) {
			assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
		}
		assertEquals(0, db().findAll(User.class).size());
		assertEquals("退出登录", toastText());
	}

	@Test
	public void updateFlagPairsForceOnlyTheRunningVersion() {
		UmengUpdateAgent.setUpdateResponse(new UpdateResponse());
		// Versions and flags come in pairs, and only the pair for the running 1.0 counts. Its N
		// here lets declining continue to the login screen.
		MobclickAgent.setConfigParams("update_znjf", "0.9,F,1.0,N");
		SplashActivity splash = splash();
		button(updateDialog(), DialogInterface.BUTTON_NEGATIVE);
		goesTo(LoginActivity.class, splash);

		// The reversed flags make 1.0 forced.
		MobclickAgent.setConfigParams("update_znjf", "0.9,N,1.0,F");
		// Clears the first dialog so that updateDialog waits for this launch's dialog.
		ShadowAlertDialog.reset();
		SplashActivity forced = splash();
		AlertDialog update = updateDialog();
		// The forced flag is kept on the application object.
		assertTrue(app().forceRefresh);
		button(update, DialogInterface.BUTTON_POSITIVE);
		// accepting leaves only the dialog whose one button exits
		waitFor(() -> forced.zidongbofangDialog.findViewById(R.id.bt_obtain2) != null);
		forced.zidongbofangDialog.findViewById(R.id.bt_obtain2).performClick();
		assertTrue(forced.isFinishing());
		assertNull(shadowOf(forced).getNextStartedActivity());
	}

	@Test
	public void loginInputChecks() {
		LoginActivity login = open(new Intent(app(), LoginActivity.class));
		// Each case shows the first rule it breaks, and no request is sent.
		String[][] cases = { { "", "123456", "用户名或密码不能为空" }, { "stu 01", "123456", "用户名或密码不能包含空格" },
				{ "stu-01", "123456", "用户名只能包含数字和大小写英文字母" }, { "student01", "密码123456", "密码不能输入汉字" } };
		for (String[] c : cases) {
			logIn(login, c[0], c[1]);
			assertEquals(c[2], toastText());
		}
		// With the server stopped, the same valid login reports a network error. The restart gives
		// tearDown a running server to stop.
		server.stop();
		logIn(login, null, "123456");
		toast("网络连接错误");
		server = TeachingServer.start();
	}

	@Test
	public void registerInputChecks() {
		RegisterActivity register = open(new Intent(app(), RegisterActivity.class));
		// An all-empty form gets a general message first.
		register.tv_register.performClick();
		assertEquals("请填写信息", toastText());
		// The cases follow the rule order: name length 6-18, a name that starts with a letter,
		// password length 6-16, no Chinese in the password, matching passwords, and a grade for
		// students. Each row fixes the fault of the row before it.
		String[][] cases = { { "abc", "abc123", "abc123", "帐号长度在6-18之间" },
				{ "1abcdef", "abc123", "abc123", "会员号只能包含数字、英文字母和下划线，且以字母开头" },
				{ "abcdefg", "abc", "abc", "密码个数在6-16之间" }, { "abcdefg", "abc汉字123", "abc汉字123", "密码不能输入汉字" },
				{ "abcdefg", "abc123", "abc124", "两次密码不一致" }, { "abcdefg", "abc123", "abc123", "请选择所在年级" } };
		for (String[] c : cases) {
			register.et_username.setText(c[0]);
			register.et_password.setText(c[1]);
			register.et_password_two.setText(c[2]);
			register.tv_register.performClick();
			assertEquals(c[3], toastText());
		}
		// The teacher form needs a subject instead of a grade.
		register.tv_teacherReigster.performClick();
		register.tv_register.performClick();
		assertEquals("请选择所教学科", toastText());
		// None of the failed checks opened a screen.
		assertNull(shadowOf(register).getNextStartedActivity());
		register.rl_subject_teacher.performClick();
		pick(register, R.id.lv_selection, 1);
		server.stop();
		register.tv_register.performClick(); // the name check fails: the dialog closes with a message
		toast("网络连接错误");
		assertFalse(ProgressDialogUtils.isDialogShowing(register));
		server = TeachingServer.start();
	}

	@Test
	public void passwordChangeInputChecks() {
		storeUser("student01");
		UpdatePasswordActivity screen = open(new Intent(app(), UpdatePasswordActivity.class));
		// Empty new fields, a space, a length outside 6-16, Chinese characters and a mismatch are
		// each rejected with their own toast.
		String[][] cases = { { "123456", "", "", "所有项都必填！！！" }, { "123 456", "abc789", "abc789", "密码中不能包含空格" },
				{ "123456", "abc", "abc", "密码个数在6-16之间" }, { "123456", "abc汉字789", "abc汉字789", "密码不能输入汉字" },
				{ "123456", "abc789", "abc780", "密码不一致" } };
		for (String[] c : cases) {
			screen.et_oldpassword.setText(c[0]);
			screen.et_newpassword.setText(c[1]);
			screen.et_newpassword_two.setText(c[2]);
			screen.tv_ok.performClick();
			assertEquals(c[3], toastText());
		}
		// A second of looper time lets any late navigation fire before the test checks that none
		// happened.
		idle(1);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void feedbackSendNeedsFiveCharactersAndOneValidContact() {
		FeedbackIdeaActivity feedback = open(new Intent(app(), FeedbackIdeaActivity.class));
		feedback.et_feedback_phone.setText("13800000001");
		// Four characters are too few; five make send clickable, given a valid phone.
		feedback.et_feedback.setText("四个字符");
		assertFalse(feedback.tv_ok.isClickable());
		feedback.et_feedback.setText("五个字符了");
		assertTrue(feedback.tv_ok.isClickable());
		// One contact per row, checked against the phone, QQ and email rules. A 10-digit phone, a
		// QQ starting with 0, an email with no dot after @ and a phone starting with 2 are
		// refused.
		String[][] contacts = { { "1380000000", "", "", "false" }, { "", "10001", "", "true" }, { "", "01234", "", "false" },
				{ "", "", "a.b@school.cn", "true" }, { "", "", "a.b@school", "false" }, { "23800000001", "", "", "false" } };
		for (String[] c : contacts) {
			feedback.et_feedback_phone.setText(c[0]);
			feedback.et_feedback_qq.setText(c[1]);
			feedback.et_feedback_email.setText(c[2]);
			// The row itself is the assert message, so a failure shows which contacts were used.
			assertEquals(String.join("|", c), Boolean.parseBoolean(c[3]), feedback.tv_ok.isClickable());
		}
	}

	private static void logIn(LoginActivity login, String name, String password) {
		// A null name leaves the name field as it is.
		if (name != null) {
			login.et_userName.setText(name);
		}
		login.et_password.setText(password);
		login.bt_login.performClick();
	}

	/** With otherCookieServer in the stand-in's place, the action leads to the main screen and no session is stored. */
	private void reachesMainWithoutASession(Activity from, Runnable action) throws IOException {
		HttpServer other = otherCookieServer();
		try {
			action.run();
			goesTo(MyMainActivity.class, from);
			assertNull(app().getSharedPreferences("config", 0).getString("session_key", null));
		} finally {
			other.stop(0);
			// Restarted in finally so tearDown has a server to stop even after a failure.
			server = TeachingServer.start();
		}
	}

	/** In place of the stand-in: names are free, and a login or registration gets a user and only another cookie. */
	private HttpServer otherCookieServer() throws IOException {
		// The TeachingServer must release its port before this server binds the same address.
		server.stop();
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", TeachingServer.DEFAULT_PORT), 0);
		other.createContext("/", x -> {
			// Paths ending in verification get true, which the name check reads as a free name;
			// every other path gets one user record.
			byte[] body = (x.getRequestURI().getPath().endsWith("verification") ? "true"
					: "{\"mid\":1001,\"loginName\":\"student01\"}").getBytes(StandardCharsets.UTF_8);
			// Only an unrelated cookie is sent, so the app receives no session cookie to store.
			x.getResponseHeaders().add("Set-Cookie", "lang=zh; Path=/");
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		other.start();
		return other;
	}

	private static void goesTo(Class<?> screen, Activity from) {
		assertEquals(screen.getName(), nextActivity(from).getComponent().getClassName());
	}

	private static SplashActivity splash() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static FinalDb db() {
		return DbManager.getDb(app());
	}

	/** The user the server knows under that name, stored as a logged-in user is. */
	private void storeUser(String loginName) {
		// The JSON round trip copies the server's record, field by field, into a User bean.
		db().save(JSON.parseObject(server.user(loginName).toJSONString(), User.class));
	}

	/** Launch with a stored user, then the main screen's settings button. */
	private SetActivity settings(String loginName) {
		storeUser(loginName);
		// The stored user takes the splash straight to the main screen.
		MyMainActivity main = open(nextActivity(splash()));
		main.ll_btn_back.performClick();
		return open(nextActivity(main));
	}

	private static ChapterInfo chapter(int state) {
		ChapterInfo c = new ChapterInfo();
		c.setBookId(101);
		// Every row gets bookId 101 and chapterId 10101 unless the caller changes them afterwards.
		c.setChapterId(10101);
		c.setIsDownLoading(state);
		return c;
	}

	private static void phone(String number) {
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		// Sets the number the app reads as the SIM's line number.
		shadowOf(tm).setLine1Number(number);
	}

	private static AlertDialog updateDialog() {
		// Waits for an alert titled 发现新版本, not just any dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void button(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs the tasks already due, so the click's effects are visible at once.
		idle(0);
	}

	/** Opens the picker the screen just started, taps a row and hands its result back. */
	private static void pick(Activity from, int listId, int position) {
		Intent request = nextActivity(from);
		Activity picker = open(request);
		itemClick(picker.findViewById(listId), position);
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and intent to the caller's onActivityResult, as the
		// system would after finish.
		shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void itemClick(ListView list, int position) {
		// The row view is built from the adapter, so no laid-out child is needed; the position
		// also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Focus moves from a field to the next one, as when the user taps the next field. */
	private static void leave(TextView field, TextView next) {
		field.requestFocus();
		// Moving focus on fires the first field's focus-lost handling.
		next.requestFocus();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	private static void toast(String text) {
		// Waits rather than reading once, because the toast follows a server reply.
		waitFor(() -> text.equals(toastText()));
	}

	private static void idle(int seconds) {
		// Advances looper time only; background threads get no extra real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
