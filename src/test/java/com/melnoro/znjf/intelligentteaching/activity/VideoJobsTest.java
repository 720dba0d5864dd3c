/*
 * Drives the lesson, practice and stand-alone player screens under Robolectric, reaching them as a
 * user does. A code searched on the main screen yields the intent, and controller() passes it
 * through a Parcel before building the screen. network() sets the connection state explicitly.
 * Time moves only through idle(), which advances the main looper clock the player view follows;
 * setUp shortens videos to 30 seconds so their end can be reached. downloaded() and stored() stand
 * for a finished download by writing a small local file and a state-4 row, letting tests mix local
 * and streamed playback against a TeachingServer started for each test.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.cyberplayer.core.BVideoView;
import com.melnoro.baidulibrary.IdRes;
import com.melnoro.baidulibrary.activity.VideoPlayerActivity;
import com.melnoro.baidulibrary.view.BaiduPlayerView;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.Screens;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.DbManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import teachingserver.TeachingServer;

/** The lesson and practice video screens, the stand-alone player and the player's rules. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
	/**
	 * Started per test; noNetworkShowsTheWifiPromptUntilTheNetworkReturns replaces it midway, so
	 * tearDown stops whichever one is current.
	 */
	private TeachingServer server;

	@Before
	public void setUp() {
		server = TeachingServer.start();
		// Every video then lasts 30 seconds, so idling past its end is cheap; tearDown puts 60
		// back.
		BVideoView.setDefaultDuration(30);
		// Logged in, as LoginTask leaves it: the user's row in the database.
		DbManager.getDb(RuntimeEnvironment.getApplication()).save(JSON.parseObject(server.user("student01").toJSONString(), User.class));
	}

	@After
	public void tearDown() {
		// Restores the player view's default length of 60 seconds for later test classes.
		BVideoView.setDefaultDuration(60);
		server.stop();
	}

	// ---------- jobs ----------

	@Test
	public void lessonVideoPlaysWithItsAnswer() {
		network(ConnectivityManager.TYPE_WIFI);
		NewVideoClassActivity lesson = lesson("V7011");
		assertEquals("正弦定理", text(lesson, IdRes.tv_title));
		assertEquals(View.VISIBLE, lesson.findViewById(IdRes.iv_pause).getVisibility());
		// The answer is fetched after the screen opens, so the test polls instead of asserting at
		// once.
		Screens.waitFor(() -> lesson.tv_answer.getText().toString().contains("正确答案"));
		assertTrue(lesson.tv_answer.getText().toString().contains("【分析】"));

		lesson.findViewById(IdRes.iv_pause).performClick();
		Screens.waitFor(() -> video(lesson).isPlaying());
		// Three seconds after playing starts the clock shows 00:02 or 00:03, depending on start
		// delay.
		idle(3);
		assertEquals("00:30", text(lesson, IdRes.mediacontroller_time_total));
		String current = text(lesson, IdRes.mediacontroller_time_current);
		assertTrue(current, current.matches("00:0[23]"));
		// The seek bar's progress is in whole seconds, so it equals the last digit of the clock,
		// e.g. 3 with 00:03.
		assertEquals(current, "00:0" + ((SeekBar) lesson.findViewById(IdRes.mediacontroller_seekbar)).getProgress());

		lesson.findViewById(IdRes.mediacontroller_play_pause).performClick();
		idle(2);
		assertFalse(video(lesson).isPlaying());
		// While paused the clock shows the player's position, e.g. position 3 gives 00:03.
		assertEquals("00:0" + video(lesson).getCurrentPosition(), text(lesson, IdRes.mediacontroller_time_current));

		// 90 percent of a 30-second track is 27 seconds; the check below allows for any seek
		// rounding by asking only for 25 or more.
		drag(lesson.findViewById(IdRes.mediacontroller_seekbar), 0.9f);
		lesson.findViewById(IdRes.mediacontroller_play_pause).performClick();
		Screens.waitFor(() -> video(lesson).isPlaying());
		assertTrue(video(lesson).getCurrentPosition() >= 25);
		// Six seconds from about 27 passes the 30-second end, so the completion image appears.
		idle(6);
		assertEquals(View.VISIBLE, lesson.findViewById(IdRes.iv_video_complete).getVisibility());

		lesson.findViewById(IdRes.iv_video_complete).performClick();
		Screens.waitFor(() -> video(lesson).isPlaying());
		idle(2);
		assertEquals(View.GONE, lesson.findViewById(IdRes.iv_video_complete).getVisibility());
		// The completion image replays from the start: two seconds later the position is 2 and the
		// image is gone.
		assertEquals(2, video(lesson).getCurrentPosition());
	}

	@Test
	public void lessonWithAnEmptyStoredAnswerShowsTheFetchedOne() throws IOException {
		network(ConnectivityManager.TYPE_WIFI);
		// The stored row has an empty answer and a real local file, so only the answer has to come
		// from the server.
		Video v = stored("{videoId:7011,videoCode:'V7011',videoName:'正弦定理',quesId:5011,bookId:102,chapterId:10201,"
				+ "chapterCode:'C10201',subject:'SX',subjectId:'SX',mediapath:'/media/SX/102/V7011.mp4',answer:''}", localFile("V7011.mp4"));
		NewVideoClassActivity lesson = lesson(v.getVideoCode());
		Screens.waitFor(() -> lesson.tv_answer.getText().toString().contains("正确答案"));
		// The empty stored answer must not produce the no-answer text; the fetched answer replaces
		// it.
		assertFalse(lesson.tv_answer.getText().toString(), lesson.tv_answer.getText().toString().contains("暂无正确答案"));
	}

	@Test
	public void fullScreenAndBack() {
		network(ConnectivityManager.TYPE_WIFI);
		ActivityController<NewVideoClassActivity> c = controller(search("V7011"), NewVideoClassActivity.class);
		NewVideoClassActivity lesson = c.get();
		// The button only requests landscape; Robolectric does not rotate by itself, so rotate()
		// applies the new configuration afterwards.
		lesson.findViewById(IdRes.pic_small_full_screen).performClick();
		idle(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lesson.getRequestedOrientation());
		rotate(c, "land");
		// In landscape the content below the player hides and the information bar shows.
		assertEquals(View.GONE, lesson.ll_content.getVisibility());
		assertEquals(View.VISIBLE, lesson.findViewById(IdRes.ll_information).getVisibility());

		assertTrue(fullScreen(lesson));
		// In full screen the back key returns to portrait rather than closing the screen.
		back(lesson);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, lesson.getRequestedOrientation());
		rotate(c, "port");
		assertEquals(View.VISIBLE, lesson.ll_content.getVisibility());
		assertFalse(fullScreen(lesson));
		assertFalse(lesson.isFinishing());

		ActivityController<NewVideoPracticeActivity> p = controller(search("Z10203"), NewVideoPracticeActivity.class);
		p.get().findViewById(IdRes.pic_small_full_screen).performClick();
		idle(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.get().getRequestedOrientation());
		rotate(p, "land");
		assertEquals(View.GONE, p.get().ll_content.getVisibility());
		back(p.get());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.get().getRequestedOrientation());
		rotate(p, "port");
		assertEquals(View.VISIBLE, p.get().ll_content.getVisibility());
		assertFalse(p.get().isFinishing());
		// Recreating must not reapply landscape: the rebuilt practice screen stays in portrait
		// with its content showing.
		p.recreate();
		idle(0);
		assertEquals("a recreated portrait screen", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.get().getRequestedOrientation());
		assertEquals(View.VISIBLE, p.get().ll_content.getVisibility());
	}

	@Test
	public void practiceListPlaysTheTappedVideoAndRefreshes() throws IOException {
		network(ConnectivityManager.TYPE_WIFI);
		// One video of the set was downloaded earlier: the search opens the set from the database.
		Video v = JSON.parseObject("{videoId:7015,videoCode:'V7015',videoName:'一元二次不等式',quesId:5015,bookId:102,chapterId:10203,"
				+ "chapterCode:'Z10203',subject:'SX',subjectId:'SX',mediapath:'/media/SX/102/V7015.mp4'}", Video.class);
		// State 4 plus an existing file is what makes the search read the set from the database.
		v.setIsDownLoading(4);
		v.setLocalDataSavePath(localFile("V7015.mp4"));
		DbManager.getDb(RuntimeEnvironment.getApplication()).save(v);

		NewVideoPracticeActivity practice = open(search("Z10203"), NewVideoPracticeActivity.class);
		// The list fills asynchronously, so the test waits until all three videos of the set are
		// present.
		Screens.waitFor(() -> practice.tv_answer_list.getCount() == 3);
		ListView list = practice.tv_answer_list;
		assertEquals("线性规划", rowText(list, 1).getText().toString());

		// Tapping row 1 plays that video: its title shows and its row takes colour 0xff16aff1
		// while the others stay 0xff000000.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Screens.waitFor(() -> video(practice).isPlaying());
		assertEquals("线性规划", text(practice, IdRes.tv_title));
		assertEquals(0xff16aff1, rowText(list, 1).getCurrentTextColor());
		assertEquals(0xff000000, rowText(list, 0).getCurrentTextColor());
	}

	@Test
	public void standalonePlayerFromQuestionDetails() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		GoodQues q = question5011();
		q.setVideoName("正弦定理");
		// The details screen is opened directly, with question 5011 and subject SX as extras.
		QuestionDetailsActivity details = Screens.open(new Intent(RuntimeEnvironment.getApplication(), QuestionDetailsActivity.class)
				.putExtra("goodQues", q).putExtra("subjectId", "SX"));
		details.findViewById(R.id.iv_videoimg).performClick();
		// The video image opens VideoPlayerActivity, which starts playing with no further tap.
		VideoPlayerActivity player = open(Screens.nextActivity(details), VideoPlayerActivity.class);
		Screens.waitFor(() -> video(player).isPlaying());
		assertEquals("正弦定理", text(player, IdRes.tv_title));
		assertEquals(View.VISIBLE, player.findViewById(IdRes.ll_information).getVisibility());
		assertTrue(fullScreen(player));
		// The player's landscape orientation is read from its activity info as declared, not from
		// a runtime request.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				player.getPackageManager().getActivityInfo(player.getComponentName(), 0).screenOrientation);
		player.findViewById(IdRes.ll_iv_back).performClick();
		// The back control finishes the player rather than leaving full screen.
		assertTrue(player.isFinishing());
	}

	@Test
	public void questionDetailsStreamADeletedDownloadFromTheServer() throws IOException {
		network(ConnectivityManager.TYPE_WIFI);
		GoodQues q = question5011();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailsActivity.class).putExtra("goodQues", q).putExtra("subjectId", "SX");
		String json = "{videoId:7011,videoCode:'V7011',quesId:5011,bookId:102,chapterId:10201,subject:'SX',subjectId:'SX',mediapath:'/media/SX/102/V7011.mp4'}";
		// The download's file was deleted before the screen opens, then (downloaded again) while it is open.
		Video v = stored(json, new File(RuntimeEnvironment.getApplication().getFilesDir(), "V7011.mp4").getPath());
		QuestionDetailsActivity details = Screens.open(open);
		details.findViewById(R.id.iv_videoimg).performClick();
		// With no file at the save path the player gets the server's media URL built from
		// mediapath.
		assertEquals("http://teaching.example/media/SX/102/V7011.mp4", Screens.nextActivity(details).getStringExtra("videoPath"));
		v.setLocalDataSavePath(localFile("V7011.mp4"));
		// The row now points at a real file, and that file is deleted only after the screen opens;
		// the expected URL shows the file is checked at tap time, not at open time.
		DbManager.getDb(RuntimeEnvironment.getApplication()).update(v, "videoId=7011");
		details = Screens.open(open);
		new File(v.getLocalDataSavePath()).delete();
		details.findViewById(R.id.iv_videoimg).performClick();
		assertEquals("http://teaching.example/media/SX/102/V7011.mp4", Screens.nextActivity(details).getStringExtra("videoPath"));
	}

	@Test
	public void downloadFromLessonAndPractice() throws IOException {
		network(ConnectivityManager.TYPE_WIFI);
		// Question 5014 is in two books: the chooser.
		NewVideoClassActivity lesson = lesson("V7014");
		lesson.rl_download_offLine.performClick();
		Intent next = Screens.nextActivity(lesson);
		assertEquals(ChooseBookActivity.class.getName(), next.getComponent().getClassName());
		// ChooseBookActivity receives both books along with the video to download.
		assertEquals(2, ((List<?>) next.getSerializableExtra("bookList")).size());
		downloaded(lesson, (Video) next.getSerializableExtra("video"));
		// Once the download-end broadcast arrives, the download button gives way to the warm
		// prompt.
		assertEquals(View.VISIBLE, lesson.rl_warm_prompt.getVisibility());
		assertEquals(View.GONE, lesson.rl_download_offLine.getVisibility());

		// The practice set is in one book: straight to the chapter list, then the download ends.
		NewVideoPracticeActivity practice = open(search("Z10203"), NewVideoPracticeActivity.class);
		practice.rl_download_offLine.performClick();
		next = Screens.nextActivity(practice);
		// A video in one book skips the chooser and goes straight to NewDownloadActivity.
		assertEquals(NewDownloadActivity.class.getName(), next.getComponent().getClassName());
		Video v = (Video) next.getSerializableExtra("video");
		assertEquals(7015, v.getVideoId());
		downloaded(practice, v);
		assertEquals(View.VISIBLE, practice.rl_warm_prompt.getVisibility());
		assertEquals(View.GONE, practice.rl_download_offLine.getVisibility());
		// Offline, only the local file can play.
		network(-1);
		// With no network the play tap can only succeed on the file that downloaded() wrote.
		practice.findViewById(IdRes.iv_pause).performClick();
		Screens.waitFor(() -> video(practice).isPlaying());
	}

	@Test
	public void practiceVideoInSeveralBooksListsThemOnThePracticeScreen() {
		network(ConnectivityManager.TYPE_WIFI);
		// Question 5017 (V7017) lies in books 102 and 103: the practice screen lists them itself.
		NewVideoPracticeActivity practice = open(search("Z10203"), NewVideoPracticeActivity.class);
		Screens.waitFor(() -> practice.tv_answer_list.getCount() == 3);
		// Row 2 is V7017, which lies in books 102 and 103.
		practice.tv_answer_list.performItemClick(practice.tv_answer_list.getChildAt(2), 2, 2);
		practice.rl_download_offLine.performClick();
		// The chooser appears inside the practice screen, as ll_choose_book, rather than as its
		// own screen.
		Screens.waitFor(() -> practice.ll_choose_book.getVisibility() == View.VISIBLE);
		ListView books = practice.lv_choosebook;
		shadowOf(books).populateItems();
		assertEquals(2, books.getCount());
		// Picking row 1 puts book 103 into the video extra and hides the in-screen chooser.
		shadowOf(books).performItemClick(1);
		Intent next = Screens.nextActivity(practice);
		Video v = (Video) next.getSerializableExtra("video");
		assertEquals(7017, v.getVideoId());
		assertEquals(103, v.getBookId());
		assertEquals(View.GONE, practice.ll_choose_book.getVisibility());
		NewDownloadActivity chapters = open(next, NewDownloadActivity.class);
		Screens.waitFor(() -> Screens.texts(chapters.getWindow().getDecorView()).contains("圆锥曲线与方程"));
	}

	@Test
	public void afterADeleteBothScreensPlayOnlineAgain() throws IOException {
		network(ConnectivityManager.TYPE_WIFI);
		NewVideoClassActivity lesson = lesson("V7011");
		// A JSON round trip gives downloaded() a copy, so the helper's changes reach the screen
		// only through the broadcast.
		downloaded(lesson, JSON.parseObject(JSON.toJSONString(lesson.video), Video.class));
		// DeleteAll for book 102 puts the lesson back on the streaming URL and shows the download
		// button again.
		lesson.sendBroadcast(new Intent("DeleteAll").putExtra("bookId", 102));
		idle(0);
		assertEquals("http://video.example/media/SX/102/V7011.mp4", lesson.videoPath);
		assertEquals(View.VISIBLE, lesson.rl_download_offLine.getVisibility());
		lesson.findViewById(IdRes.iv_pause).performClick();
		Screens.waitFor(() -> video(lesson).isPlaying());

		NewVideoPracticeActivity practice = open(search("Z10203"), NewVideoPracticeActivity.class);
		downloaded(practice, JSON.parseObject(JSON.toJSONString(practice.video), Video.class));
		ChapterInfo chapter = new ChapterInfo();
		chapter.setChapterId(10203);
		// DeleteSingle names chapter 10203, the practice video's chapter, so that video goes back
		// to streaming.
		practice.sendBroadcast(new Intent("DeleteSingle").putExtra("chapterInfo", chapter));
		idle(0);
		assertEquals("http://media.example/media/SX/102/V7015.mp4", practice.videoPath);
		practice.findViewById(IdRes.iv_pause).performClick();
		Screens.waitFor(() -> video(practice).isPlaying());
	}

	@Test
	public void aVideoNotDownloadedPlaysOnlineWhateverItsSavePath() throws IOException {
		network(ConnectivityManager.TYPE_WIFI);
		// The lesson's download was deleted from the disk.
		stored("{videoId:7011,videoCode:'V7011',quesId:5011,bookId:102,chapterId:10201,chapterCode:'C10201',subject:'SX',subjectId:'SX',"
				+ "mediapath:'/media/SX/102/V7011.mp4'}", new File(RuntimeEnvironment.getApplication().getFilesDir(), "V7011.mp4").getPath());
		// Although the row is marked downloaded, the missing file makes the lesson use the
		// streaming URL.
		NewVideoClassActivity lesson = lesson("V7011");
		Screens.waitFor(() -> lesson.tv_answer.getText().toString().contains("正确答案"));
		assertEquals("http://video.example/media/SX/102/V7011.mp4", lesson.videoPath);

		// Offline practice: the second video's record was reset to an empty save path.
		stored("{videoId:7015,videoCode:'V7015',quesId:5015,bookId:102,chapterId:10203,chapterCode:'Z10203',subject:'SX',subjectId:'SX',"
				+ "mediapath:'/media/SX/102/V7015.mp4'}", localFile("V7015.mp4"));
		// Video 7016 is marked with state 1 and an empty save path, while 7015 has a real file.
		DbManager.getDb(RuntimeEnvironment.getApplication()).save(JSON.parseObject("{videoId:7016,videoCode:'V7016',quesId:5016,bookId:102,chapterId:10203,"
				+ "chapterCode:'Z10203',subject:'SX',subjectId:'SX',mediapath:'/media/SX/102/V7016.mp4',isDownLoading:1,localDataSavePath:''}", Video.class));
		network(-1);
		NewVideoPracticeActivity practice = open(search("Z10203"), NewVideoPracticeActivity.class);
		practice.tv_answer_list.performItemClick(practice.tv_answer_list.getChildAt(1), 1, 1);
		// Offline, tapping 7016 still yields its streaming URL, not its empty save path.
		assertEquals("http://media.example/media/SX/102/V7016.mp4", practice.videoPath);
	}

	@Test
	public void aSingleDeleteKeepsTheLocalCopyOfAVideoWithoutChapter() throws IOException {
		network(-1);
		// chapterId is 0, so this row belongs to no chapter; the video is already downloaded with
		// a real file.
		String local = stored("{videoId:7015,videoCode:'V7015',quesId:5015,bookId:102,chapterId:0,chapterCode:'Z10203',subject:'SX',subjectId:'SX',"
				+ "mediapath:'/media/SX/102/V7015.mp4'}", localFile("V7015.mp4")).getLocalDataSavePath();
		NewVideoPracticeActivity practice = open(search("Z10203"), NewVideoPracticeActivity.class);
		// Offline, the practice screen plays the local file.
		assertEquals(local, practice.videoPath);
		ChapterInfo chapter = new ChapterInfo();
		chapter.setChapterId(10201);
		practice.sendBroadcast(new Intent("DeleteSingle").putExtra("chapterInfo", chapter));
		idle(0);
		// A DeleteSingle for chapter 10201 leaves the local path in use.
		assertEquals(local, practice.videoPath);
	}

	@Test
	public void noNetworkShowsTheWifiPromptUntilTheNetworkReturns() {
		network(ConnectivityManager.TYPE_WIFI);
		// The intent is built while online; the network and server go away only before the screen
		// opens.
		Intent open = search("V7011");
		network(-1);
		server.stop();
		NewVideoClassActivity lesson = open(open, NewVideoClassActivity.class);
		idle(1);
		assertEquals("", lesson.tv_answer.getText().toString());
		assertEquals(View.VISIBLE, lesson.tv_answer_open_wifi.getVisibility());
		// With no network the answer area shows the Wi-Fi prompt instead of an empty answer.
		assertEquals(View.GONE, lesson.tv_answer.getVisibility());
		String shown = Screens.texts(lesson.ll_content);
		assertTrue(shown, shown.contains("网络未连接") && shown.contains("设置网络") && shown.contains("设置Wi-Fi"));
		lesson.setting_wifi.performClick();
		// Both setting buttons open the system Wi-Fi settings.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(lesson).getNextStartedActivity().getAction());
		lesson.setting_wifi1.performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(lesson).getNextStartedActivity().getAction());
		lesson.findViewById(IdRes.iv_pause).performClick();
		idle(2);
		assertFalse(video(lesson).isPlaying());
		// Play is refused with a network toast and nothing plays.
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());

		server = TeachingServer.start();
		network(ConnectivityManager.TYPE_WIFI);
		// A fresh server and a connectivity broadcast make the open screen fetch the answer and
		// drop the prompt.
		lesson.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Screens.waitFor(() -> lesson.tv_answer.getVisibility() == View.VISIBLE
				&& lesson.tv_answer.getText().toString().contains("正确答案"));
		assertEquals(View.GONE, lesson.tv_answer_open_wifi.getVisibility());
	}

	@Test
	public void mobileDataWarnsOnceAndScreenOffPauses() {
		network(ConnectivityManager.TYPE_MOBILE);
		NewVideoClassActivity lesson = lesson("V7011");
		View play = lesson.findViewById(IdRes.iv_pause);
		// On mobile data the first play tap shows a tip dialog instead of playing.
		play.performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertNotNull(tip);
		assertTrue(Screens.texts(tip.getWindow().getDecorView()).contains("移动网络"));
		idle(2);
		assertFalse(video(lesson).isPlaying());
		play.performClick();
		Screens.waitFor(() -> video(lesson).isPlaying());
		// The second tap plays without another dialog: the latest dialog is still the first tip.
		assertEquals(tip, ShadowDialog.getLatestDialog());

		lesson.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(2);
		// Turning the screen off pauses playback, and unlocking resumes it.
		assertFalse(video(lesson).isPlaying());
		lesson.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		Screens.waitFor(() -> video(lesson).isPlaying());
		// After the user pauses by hand, a later unlock must not resume playback.
		lesson.findViewById(IdRes.mediacontroller_play_pause).performClick();
		lesson.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle(2);
		assertFalse("unlocking resumes once", video(lesson).isPlaying());

		lesson.findViewById(IdRes.pic_small_full_screen).performClick();
		idle(0);
		assertEquals(View.VISIBLE, lesson.findViewById(IdRes.ll_information).getVisibility());
		// Level 45 of scale 50 shows as 90 percent, that is 45 * 100 / 50.
		lesson.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		idle(1);
		assertEquals("90%", text(lesson, IdRes.rl_bettery));
		// The information bar also shows the time as two-digit hours and minutes.
		assertTrue(text(lesson, IdRes.tv_time).matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void mobileDataThroughAWapAccessPointPlays() {
		network(ConnectivityManager.TYPE_MOBILE);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile info with extra info cmwap; the test expects the same tip-then-play path as plain
		// mobile data.
		shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setExtraInfo("cmwap"); // no SIM id readable
		NewVideoClassActivity lesson = lesson("V7011");
		View play = lesson.findViewById(IdRes.iv_pause);
		play.performClick();
		assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("移动网络"));
		play.performClick();
		Screens.waitFor(() -> video(lesson).isPlaying());
	}

	// ---------- the player's rules ----------

	@Test
	public void playerMessageFlow() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		NewVideoClassActivity lesson = lesson("V7011");
		View loading = lesson.findViewById(IdRes.rl_loading);
		View controls = lesson.findViewById(IdRes.controlbar);
		lesson.findViewById(IdRes.iv_pause).performClick();
		// The start request runs on the player's event thread (PrepareHandler), which posts the UI messages.
		Field events = BaiduPlayerView.class.getDeclaredField("eventHandler");
		events.setAccessible(true);
		// eventHandler is private, so reflection reaches its looper; draining it first lets its
		// posts reach the main looper drained next.
		shadowOf(((Handler) events.get(lesson.baiduPlayerView)).getLooper()).idle();
		idle(0);
		assertTrue(video(lesson).isPlaying());
		assertEquals(View.GONE, lesson.findViewById(IdRes.iv_pause).getVisibility());
		// After 1.5 seconds loading is gone and the controls show; five more hide them.
		idle(1.5);
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.VISIBLE, controls.getVisibility());
		idle(5);
		assertEquals("controls hide 5 s after onPrepared", View.GONE, controls.getVisibility());

		// A new path while playing: the old video stops and the new one starts from idle.
		lesson.baiduPlayerView.setVideoPath("http://video.example/media/SX/102/V7012.mp4");
		lesson.baiduPlayerView.startPlay();
		// A new path while playing restarts from position 0 instead of continuing the old video.
		Screens.waitFor(() -> video(lesson).isPlaying() && video(lesson).getCurrentPosition() == 0);
	}

	@Test
	public void completionNeedsTheEndAndAMissingFileIsAnError() {
		network(ConnectivityManager.TYPE_WIFI);
		NewVideoClassActivity lesson = lesson("V7011");
		lesson.findViewById(IdRes.iv_pause).performClick();
		Screens.waitFor(() -> video(lesson).isPlaying());
		// 31 seconds passes the 30-second length: the replay image shows, the play image hides and
		// the clock resets to 00:00.
		idle(31);
		assertEquals(View.VISIBLE, lesson.findViewById(IdRes.iv_video_complete).getVisibility());
		assertEquals(View.GONE, lesson.findViewById(IdRes.iv_pause).getVisibility());
		assertEquals("00:00", text(lesson, IdRes.mediacontroller_time_current));

		lesson.baiduPlayerView.setVideoPath("/nowhere/V7011.mp4");
		lesson.baiduPlayerView.startPlay();
		// A path with no file behind it ends in an error toast and no playback.
		Screens.waitFor(() -> "获取视频信息异常".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(video(lesson).isPlaying());
	}

	@Test
	public void mobileDataWhilePlayingPausesWithTheTip() {
		network(ConnectivityManager.TYPE_WIFI);
		NewVideoClassActivity lesson = lesson("V7011");
		lesson.findViewById(IdRes.iv_pause).performClick();
		Screens.waitFor(() -> video(lesson).isPlaying());
		network(ConnectivityManager.TYPE_MOBILE);
		lesson.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(1);
		// Switching to mobile data while playing pauses the video and shows the tip.
		assertFalse(video(lesson).isPlaying());
		Dialog tip = ShadowDialog.getLatestDialog();
		assertNotNull(tip);
		tip.findViewById(IdRes.btn_yes).performClick();
		// Confirming the tip resumes playback.
		Screens.waitFor(() -> video(lesson).isPlaying());
		lesson.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(1);
		// A second connectivity broadcast on mobile data no longer pauses.
		assertTrue("the tip shows once", video(lesson).isPlaying());
	}

	// ---------- helpers ----------

	/** Types the code on the main screen, taps search and returns the screen it opens. */
	private Intent search(String code) {
		// Opens a fresh main screen for every search, so no earlier card affects the result.
		MyMainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyMainActivity.class));
		main.et_searchcode.setText(code);
		main.tv_oksearch.performClick();
		return Screens.nextActivity(main);
	}

	private NewVideoClassActivity lesson(String code) {
		return open(search(code), NewVideoClassActivity.class);
	}

	private static <T extends Activity> T open(Intent intent, Class<T> type) {
		return controller(intent, type).get();
	}

	/** Opens the screen that the intent names, as the system does: its extras cross a Parcel. */
	private static <T extends Activity> ActivityController<T> controller(Intent intent, Class<T> type) {
		// Fails at once when the search opened a different screen than the caller expects.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Parcel p = Parcel.obtain();
		// The written and read-back intent carries deserialized copies of its extras, as a real
		// launch does, so the screen never shares the test's objects.
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		// setup runs the screen through create, start and resume and makes it visible.
		ActivityController<T> c = Robolectric.buildActivity(type, delivered).setup();
		idle(0);
		return c;
	}

	private static void rotate(ActivityController<?> c, String qualifier) {
		// "+land" or "+port" changes only the orientation qualifier; configurationChange then
		// delivers it as a rotation would.
		RuntimeEnvironment.setQualifiers("+" + qualifier);
		Configuration config = new Configuration(c.get().getResources().getConfiguration());
		c.configurationChange(config);
		idle(0);
	}

	/** -1: no network; else the only connected network of that type. */
	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = null;
		for (int t : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			// Both types get an info and only the chosen one is connected, e.g. TYPE_MOBILE gives
			// Wi-Fi disconnected and mobile connected and active.
			NetworkInfo info = ShadowNetworkInfo.newInstance(t == type ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, t, 0, true, t == type);
			shadowOf(cm).setNetworkInfo(t, info);
			active = t == type ? info : active;
		}
		// -1 matches neither type, so the active network is null.
		shadowOf(cm).setActiveNetworkInfo(active);
	}

	/** Moves the main looper's clock on, running what falls due (the player's clock is that clock). */
	private static void idle(double seconds) {
		// Fractions are cut to whole milliseconds, e.g. 1.5 seconds becomes 1500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The end of the video's download, as NewDownloadService broadcasts it. */
	private static void downloaded(Activity a, Video v) throws IOException {
		// Changes v in place: the file V<id>.mp4 is written and state 4 set before the broadcast
		// carries it.
		v.setLocalDataSavePath(localFile("V" + v.getVideoId() + ".mp4"));
		v.setIsDownLoading(4);
		ChapterInfo chapter = new ChapterInfo();
		// The chapter carries only book and chapter ids, taken from the video.
		chapter.setBookId(v.getBookId());
		chapter.setChapterId(v.getChapterId());
		a.sendBroadcast(new Intent("DOWNLOAD_SUCCESS").putExtra("chapterInfo", chapter).putExtra("video", v));
		idle(0);
	}

	private static boolean fullScreen(Activity a) {
		return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	/** The back key, pressed and released. */
	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	private static BVideoView video(Activity a) {
		// Looks the view up inside rl_root_view, the player's container.
		return a.findViewById(IdRes.rl_root_view).findViewById(IdRes.video_view);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static TextView rowText(ListView list, int position) {
		return list.getChildAt(position).findViewById(R.id.video_name);
	}

	private static void drag(SeekBar bar, float fraction) {
		// x lies at the fraction of the track inside the padding, e.g. 0.9 on a 200-pixel bar with
		// 10 on each side gives 10 + 0.9 * 180 = 172.
		float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		long t = SystemClock.uptimeMillis();
		// Down and up at the same x with no move, like a tap on the track.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 1, 0));
		// Half a second of idle lets the seek run before the caller checks.
		idle(0.5);
	}

	/** Question 5011 of book 102, explained by the lesson video V7011. */
	private static GoodQues question5011() {
		GoodQues q = new GoodQues();
		q.setQuesId(5011);
		q.setSubjectId("SX");
		q.setBookId(102);
		q.setChapterId(10201);
		// ismedia is assigned as a field directly; the rest goes through setters.
		q.ismedia = 1;
		q.setMediapath("/media/SX/102/V7011.mp4");
		return q;
	}

	/** A downloaded video's row, as the download leaves it, with the given save path. */
	private static Video stored(String json, String savePath) {
		Video v = JSON.parseObject(json, Video.class);
		// Sets state 4 and the save path after parsing, so the JSON never needs to carry them.
		v.setIsDownLoading(4);
		v.setLocalDataSavePath(savePath);
		DbManager.getDb(RuntimeEnvironment.getApplication()).save(v);
		return v;
	}

	private static String localFile(String name) throws IOException {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		// Four bytes are written only so the file exists and is non-empty.
		Files.write(f.toPath(), new byte[] {0, 0, 0, 24});
		return f.getAbsolutePath();
	}
}
