/*
 * Drives the book's download screens end to end under Robolectric against a local TeachingServer.
 * Each test opens the chapter list from the main screen's book card and taps row boxes, the header
 * box or delete buttons. It then runs the started services by hand and polls the FinalDb rows and
 * the row texts until they settle. The database is read through the same DbManager the app uses,
 * so the chapter, video and book states checked here are the ones the app wrote. Network changes
 * are faked on the shadow ConnectivityManager and announced with the connectivity broadcast.
 * Server requests can be frozen by holding the server's lock from a helper thread, and tearDown
 * releases every such hold.
 */
package com.melnoro.znjf.intelligentteaching.download;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.Screens;
import com.melnoro.znjf.intelligentteaching.activity.*;
import com.melnoro.znjf.intelligentteaching.adapter.ChapterDownloadAdapter;
import com.melnoro.znjf.intelligentteaching.bean.*;
import com.melnoro.znjf.intelligentteaching.support.*;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import net.tsz.afinal.FinalDb;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import teachingserver.TeachingServer;

/** The download jobs from the book card, with the service run as the system runs it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
	/**
	 * Started fresh in setUp. A test that stops it itself sets it to null so that tearDown skips
	 * the second stop.
	 */
	private TeachingServer server;
	/**
	 * Set by openChapters, or by a test that builds the main screen itself. counter() reads the
	 * book card from it, so it must be set before counter() runs.
	 */
	private MyMainActivity main;
	/**
	 * Service instances keyed by class name, so runServices creates each service once and later
	 * start intents reach the same instance.
	 */
	private final Map<String, Service> services = new HashMap<>();
	/**
	 * Release latches of every holdServer call. tearDown opens them all so that no holder thread
	 * keeps the server's lock past the test.
	 */
	private final List<CountDownLatch> holds = new ArrayList<>();

	@Before
	public void setUp() {
		server = TeachingServer.start();
		NewDownloadService.downloadingChapterId = 0;
		User user = new User();
		user.setMid(1001);
		user.setLoginName("student01");
		db().save(user);
		network(TYPE_WIFI);
	}

	@After
	public void tearDown() {
		// Opened before the server stops, since a holder thread still inside the server's lock
		// would keep every request blocked.
		holds.forEach(CountDownLatch::countDown);
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Chapter 10199 is stored with state 4 and a real file, but the server no longer lists it.
	 * Opening the list drops its row and its videos, and a little later its file, leaving
	 * chapterSum at 2. The paused chapter 10102 with 4096 bytes shows 4.0KB of 11.5KB, and its bar
	 * matches 4096 / 11776 ≈ 0.348, which shows as 34.
	 */
	@Test
	public void chapterListFollowsTheServer() throws Exception {
		db().save(chapter(10199, 4)); // downloaded before the server dropped it
		File goneFile = stored(10199, 7999);
		goneFile.getParentFile().mkdirs();
		assertTrue(goneFile.createNewFile());
		db().save(video(7999, 10199, "V7999", 4, goneFile.getPath()));
		ChapterInfo paused = chapter(10102, 3);
		paused.setVideoAllSize(4096);
		db().save(paused);

		NewDownloadActivity list = openChapters();
		assertEquals("第一单元 现代新诗\n0.0B/9.5KB\n", row(list, 0));
		assertEquals("第二单元 古代记叙散文\n4.0KB/11.5KB\n已暂停\n", row(list, 1));
		assertEquals(34, ((ProgressBar) rows(list).get(1).findViewById(R.id.load_progress)).getProgress());
		assertEquals(2, rows(list).size());
		assertEquals(-1, state(10199));
		assertTrue(db().findAllByWhere(Video.class, "chapterId=10199").isEmpty());
		Screens.waitFor(() -> !goneFile.exists());
		assertEquals(2, book().getChapterSum());
	}

	/**
	 * The tap queues the chapter at 1, and runServices starts the transfer. The row is captured at
	 * the first loading broadcast, and its speed is that broadcast's byte count over 1024 and then
	 * over 3; for example, 6144 bytes gives 2kb/s. After one of two chapters the book state is 2
	 * and the card reads 1/2; after both chapters it is 3 and 2/2.
	 */
	@Test
	public void oneChapterDownloadsOnWifi() {
		NewDownloadActivity list = openChapters();
		List<String> shown = new ArrayList<>();
		List<Intent> loading = record("DOWNLOAD_LOADING", () -> shown.add(row(list, 0)));
		click(list, 0, R.id.load_checked);
		assertEquals(1, state(10101));
		assertTrue(row(list, 0).contains("正在等待"));
		runServices();
		Screens.waitFor(() -> state(10101) == 4 && row(list, 0).equals("第一单元 现代新诗\n已下载完成\n"));
		long current = loading.get(0).getLongExtra("current", 0); // the row's progress and 3-second speed
		assertEquals("第一单元 现代新诗\n" + adapter(list).formatSize(current) + "/9.5KB\n" + current / 1024 / 3 + "kb/s\n", shown.get(0));
		assertFiles(10101);
		assertEquals(2, book().getDownloadState());
		assertTrue(counter().contains("本书视频离线包（1/2）"));

		click(list, 1, R.id.load_checked);
		runServices();
		Screens.waitFor(() -> state(10102) == 4);
		assertFiles(10102);
		assertEquals(3, book().getDownloadState());
		Screens.waitFor(() -> counter().contains("已下载本书视频离线包（2/2）"));
	}

	/**
	 * On mobile data a tap opens a confirm dialog. Its positive button parks the chapter at 8
	 * without starting a service, and its negative button queues the chapter at 1 and downloads
	 * it. With no network a tap leaves state 7 and starts nothing. The header box on mobile,
	 * answered positive, parks the unfinished chapter at 8 while the finished one keeps 4. The
	 * Wi-Fi broadcast alone, with no runServices call, then finishes it.
	 */
	@Test
	public void mobileDataAsksAndNoNetworkWaits() {
		NewDownloadActivity list = openChapters();
		networkChange(TYPE_MOBILE);
		click(list, 0, R.id.load_checked);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您现在处于2G/3G/4G网络，确认继续下载吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("wifi自动下载", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(8, state(10101));
		assertTrue(row(list, 0).contains("等待wifi环境下载"));
		assertNull(shadowOf(Screens.app()).getNextStartedService());

		click(list, 1, R.id.load_checked);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("继续下载", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, state(10102));
		runServices();
		Screens.waitFor(() -> state(10102) == 4);
		assertFiles(10102);
		assertEquals(8, state(10101));

		networkChange(-1);
		click(list, 0, R.id.load_checked);
		assertEquals(7, state(10101));
		assertTrue(row(list, 0).contains("网络异常"));
		assertNull(shadowOf(Screens.app()).getNextStartedService());

		networkChange(TYPE_MOBILE);
		list.findViewById(R.id.downloadding_all).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE); // "wifi自动下载" for all
		assertEquals(8, state(10101));
		assertEquals(4, state(10102));
		networkChange(TYPE_WIFI);
		Screens.waitFor(() -> state(10101) == 4);
		assertFiles(10101);
		assertEquals(3, book().getDownloadState());
	}

	/**
	 * The header box queues both chapters at 1 and stays checked. One service run downloads both,
	 * and the book reaches state 3.
	 */
	@Test
	public void allBoxDownloadsEveryChapter() {
		NewDownloadActivity list = openChapters();
		CheckBox all = list.findViewById(R.id.downloadding_all);
		all.performClick();
		assertEquals(1, state(10101));
		assertEquals(1, state(10102));
		assertTrue(all.isChecked());
		runServices();
		Screens.waitFor(() -> state(10101) == 4 && state(10102) == 4);
		assertFiles(10101);
		assertFiles(10102);
		assertEquals(3, book().getDownloadState());
		Screens.waitFor(() -> counter().contains("已下载本书视频离线包（2/2）"));
		assertEquals("第一单元 现代新诗\n已下载完成\n第二单元 古代记叙散文\n已下载完成\n", row(list, 0) + row(list, 1));
	}

	/**
	 * Book 9787107004012 has a chapter with no videos. With everything queued, 10402 ends at 9
	 * while 10401 still completes at 4, and the service then stops running.
	 */
	@Test
	public void aChapterWithoutVideosEndsAsAnInfoErrorAndTheQueueGoesOn() {
		main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.et_searchcode)).setText("9787107004012"); // its second chapter has no videos
		main.findViewById(R.id.tv_oksearch).performClick();
		Screens.waitFor(() -> counter().contains("本书视频离线包（"));
		main.findViewById(R.id.tv_download_linearLayout).performClick();
		NewDownloadActivity list = Screens.open(Screens.nextActivity(main));
		Screens.waitFor(() -> adapter(list) != null);
		list.findViewById(R.id.downloadding_all).performClick();
		runServices();
		Screens.waitFor(() -> state(10402) == 9 && state(10401) == 4 && !service().isRunning);
	}

	/**
	 * With the first file held at the server, a second tap pauses the chapter at 3. After the hold
	 * opens, no chapter is marked as downloading and no video of it reached 4. A third tap queues
	 * it again at 1, and it completes.
	 */
	@Test
	public void pauseAndStartAgain() throws Exception {
		NewDownloadActivity list = openChapters();
		CountDownLatch held = startHeld(list, 0, 10101);
		click(list, 0, R.id.load_checked);
		Screens.waitFor(() -> state(10101) == 3 && row(list, 0).contains("已暂停"));
		held.countDown();
		assertEquals(0, NewDownloadService.downloadingChapterId);
		assertTrue(db().findAllByWhere(Video.class, "isDownLoading=4").isEmpty());

		click(list, 0, R.id.load_checked);
		assertEquals(1, state(10101));
		runServices();
		Screens.waitFor(() -> state(10101) == 4 && row(list, 0).contains("已下载完成"));
		assertFiles(10101);
	}

	/**
	 * The subject title shows the rows' delete buttons. Deleting one chapter removes its row, its
	 * videos and its two files, keeps the other chapter's files and drops the card to 1/2. The
	 * list button's dialog deletes everything through its negative button, resetting the book to 0
	 * and the rows to zero bytes.
	 */
	@Test
	public void deleteOneChapterThenAll() {
		NewDownloadActivity list = openChapters();
		list.findViewById(R.id.downloadding_all).performClick();
		runServices();
		Screens.waitFor(() -> state(10101) == 4 && state(10102) == 4);
		List<File> first = assertFiles(10101);
		List<File> second = assertFiles(10102);

		list.findViewById(R.id.tv_subject).performClick();
		View delete = rows(list).get(0).findViewById(R.id.load_del);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals(-1, state(10101));
		assertTrue(db().findAllByWhere(Video.class, "chapterId=10101").isEmpty());
		Screens.waitFor(() -> !first.get(0).exists() && !first.get(1).exists());
		assertTrue(second.get(0).exists());
		Screens.waitFor(() -> counter().contains("本书视频离线包（1/2）"));

		list.findViewById(R.id.iv_btn_list).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除全部章节吗？", shadowOf(dialog).getMessage().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(db().findAllByWhere(ChapterInfo.class, "bookId=101").isEmpty());
		assertTrue(db().findAllByWhere(Video.class, "bookId=101").isEmpty());
		assertEquals(0, book().getDownloadState());
		Screens.waitFor(() -> !second.get(0).exists() && !second.get(1).exists());
		Screens.waitFor(() -> counter().contains("本书视频离线包（"));
		assertEquals("第一单元 现代新诗\n0.0B/9.5KB\n第二单元 古代记叙散文\n0.0B/11.5KB\n", row(list, 0) + row(list, 1));
	}

	/**
	 * Chapter 10101 is held mid-transfer while 10102 stays at 1 even after the service runs, and a
	 * MyNetChangeReceiver is registered for the connectivity action. Mobile moves both chapters to
	 * 8, clears the downloading id and sets the book to 4. Releasing the hold lets the service
	 * stop without marking any video done, and Wi-Fi resumes both chapters.
	 */
	@Test
	public void downloadsFollowWifi() throws Exception {
		NewDownloadActivity list = openChapters();
		CountDownLatch held = startHeld(list, 0, 10101);
		click(list, 1, R.id.load_checked);
		runServices();
		assertEquals(1, state(10102));
		assertTrue(shadowOf(Screens.app()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof MyNetChangeReceiver
				&& w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));

		networkChange(TYPE_MOBILE);
		Screens.waitFor(() -> state(10101) == 8 && NewDownloadService.downloadingChapterId == 0);
		assertEquals(8, state(10102));
		assertEquals(4, book().getDownloadState());
		assertTrue(row(list, 1).contains("等待wifi环境下载"));
		held.countDown();
		Screens.waitFor(() -> !service().isRunning);
		assertEquals(8, state(10101));
		assertTrue(db().findAllByWhere(Video.class, "isDownLoading=4").isEmpty());

		networkChange(TYPE_WIFI);
		Screens.waitFor(() -> state(10101) == 4 && state(10102) == 4);
		assertFiles(10101);
		assertFiles(10102);
	}

	/**
	 * With one chapter done and the second queued but not yet run, My Downloads shows the book at
	 * 1/2. Running the service brings it to 2/2 and shows rl_download_mode2. Tapping the book
	 * opens the chapter list with book 101 in the intent, and both rows are done.
	 */
	@Test
	public void myDownloadsListsBooksAndOpensOne() {
		NewDownloadActivity list = openChapters();
		click(list, 0, R.id.load_checked);
		runServices();
		Screens.waitFor(() -> state(10101) == 4);
		click(list, 1, R.id.load_checked);

		main.findViewById(R.id.ll_btn_back).performClick();
		Activity settings = Screens.open(Screens.nextActivity(main));
		settings.findViewById(R.id.rl_my_load).performClick();
		MyDownLoadActivity mine = Screens.open(Screens.nextActivity(settings));
		ListView books = mine.findViewById(R.id.lv_myDownLoad);
		String shown = Screens.texts(rowsOf(books).get(0));
		assertTrue(shown, shown.startsWith("语文 必修1-语文") && shown.contains("1/2"));
		assertTrue(((TextView) mine.findViewById(R.id.load_right)).getText().toString().startsWith("已用"));

		runServices();
		Screens.waitFor(() -> Screens.texts(rowsOf(books).get(0)).contains("2/2"));
		assertEquals(View.VISIBLE, rowsOf(books).get(0).findViewById(R.id.rl_download_mode2).getVisibility());
		books.performItemClick(rowsOf(books).get(0), 0, 0);
		Intent next = Screens.nextActivity(mine);
		assertEquals(101, ((Book) next.getSerializableExtra("book")).getBookId());
		NewDownloadActivity again = Screens.open(next);
		Screens.waitFor(() -> adapter(again) != null);
		assertEquals("第一单元 现代新诗\n已下载完成\n第二单元 古代记叙散文\n已下载完成\n", row(again, 0) + row(again, 1));
	}

	/**
	 * The book row adds up what each chapter holds. The paused chapter has 4608 finished plus 2048
	 * partial bytes and the done chapter has 9216, so 15872 bytes, or 15.5KB. This is shown over
	 * the summed sizes 11.5 + 9.0 = 20.5KB.
	 */
	@Test
	public void myDownloadsAddsUpEveryChaptersBytes() {
		ChapterInfo paused = chapter(10101, 3); // 11.5 KB, paused 2 KB into its second video
		paused.setVideoAllSize(4608);
		paused.setVideoSize(2048);
		db().save(paused);
		ChapterInfo done = chapter(10102, 4);
		done.setSumVideoSize("9.0");
		done.setVideoAllSize(9216);
		db().save(done);
		db().save(newBook(2));
		MyDownLoadActivity mine = Robolectric.buildActivity(MyDownLoadActivity.class).setup().get();
		String shown = Screens.texts(rowsOf(mine.findViewById(R.id.lv_myDownLoad)).get(0));
		assertTrue(shown, shown.contains("15.5KB/20.5KB"));
	}

	/**
	 * DownloadActivity takes the book as an intent extra and fills its list itself. Tapping both
	 * rows and then the second again leaves 10102 paused at 3 while 10101 completes, with its
	 * files under the JYT path. Deleting one row sets that chapter back to 2 instead of removing
	 * it. Delete-all removes the files and sets the videos to 2.
	 */
	@Test
	public void olderDownloadScreenListsDownloadsPausesAndDeletes() {
		DownloadActivity old = Robolectric.buildActivity(DownloadActivity.class, new Intent().putExtra("book", newBook(0))).setup().get();
		runServices();
		Screens.waitFor(() -> ((ListView) old.findViewById(R.id.question_downloadding_list)).getAdapter().getCount() == 2);
		assertEquals("第一单元 现代新诗\n0.0B/9.5KB\n", row(old, 0));

		assertFalse(ProgressDialogUtils.isDialogShowing(old));

		click(old, 0, R.id.load_checked);
		click(old, 1, R.id.load_checked);
		Screens.waitFor(() -> state(10102) == 1);
		click(old, 1, R.id.load_checked);
		Screens.waitFor(() -> state(10101) == 4 && row(old, 0).contains("已下载完成"));
		List<File> files = new ArrayList<>();
		for (Video v : videos(10101)) {
			files.add(new File(Environment.getExternalStorageDirectory(), "JYT/IntelligentTeaching/video/download/101/YW/10101/V" + v.getVideoId() + ".mp4"));
			assertEquals(4096 + (v.getVideoId() % 8) * 512, files.get(files.size() - 1).length());
		}
		assertEquals(3, state(10102));
		assertTrue(row(old, 1).contains("已暂停"));

		old.findViewById(R.id.tv_subject).performClick();
		rows(old).get(1).findViewById(R.id.load_del).performClick();
		Screens.waitFor(() -> state(10102) == 2);
		old.findViewById(R.id.iv_btn_list).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		Screens.waitFor(() -> state(10101) == 2 && !files.get(0).exists() && !files.get(1).exists());
		assertEquals(2, videos(10101).get(0).getIsDownLoading());
	}

	@Test
	public void olderDownloadScreenMarksAChapterWhoseVideoListIsAnErrorPage() throws Exception {
		DownloadActivity old = Robolectric.buildActivity(DownloadActivity.class, new Intent().putExtra("book", newBook(0))).setup().get();
		runServices();
		Screens.waitFor(() -> ((ListView) old.findViewById(R.id.question_downloadding_list)).getAdapter().getCount() == 2);
		server.stop();
		server = null;
		HttpServer errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0); // answers 200 with a page, not JSON
		errorPage.createContext("/", ex -> {
			byte[] page = "<html><body>系统维护中</body></html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		errorPage.start();
		try {
			click(old, 0, R.id.load_checked);
			Screens.waitFor(() -> state(10101) == 7);
		} finally {
			errorPage.stop(0);
		}
	}

	/**
	 * Seeds seven chapters and creates the service directly, with no start command. With no
	 * network, 10101 stays at 6. Mobile turns 6 and 1 into 8, keeps the other states, sets the
	 * book to 4 and leaves the size, name and count columns as they were. With isRunning forced
	 * true, Wi-Fi turns 8, 7, 5 and 9 into 1 and keeps 3 and 4.
	 */
	@Test
	public void wifiRewritesTouchOnlyTheStateColumn() {
		int[][] seeded = { { 10101, 6 }, { 10102, 1 }, { 10201, 3 }, { 10202, 4 }, { 10203, 7 }, { 10301, 5 }, { 10302, 9 } };
		for (int[] s : seeded) {
			db().save(chapter(s[0], s[1]));
		}
		db().save(newBook(2));
		NewDownloadService service = Robolectric.buildService(NewDownloadService.class).create().get();

		networkChange(-1);
		assertEquals(6, state(10101));
		networkChange(TYPE_MOBILE);
		// Expected states after the mobile broadcast, matched by index with seeded.
		int[] lost = { 8, 8, 3, 4, 7, 5, 9 };
		for (int i = 0; i < seeded.length; i++) {
			assertEquals(lost[i], state(seeded[i][0]));
		}
		assertEquals(4, book().getDownloadState());
		assertEquals(2, book().getChapterSum());
		ChapterInfo kept = db().findAllByWhere(ChapterInfo.class, "chapterId=10101").get(0);
		assertEquals("11.5", kept.getSumVideoSize());
		assertEquals(1024, kept.getVideoAllSize());

		service.isRunning = true; // a transfer is running: Wi-Fi back only requeues
		networkChange(TYPE_WIFI);
		// Expected states after Wi-Fi returns, matched by index with seeded.
		int[] back = { 1, 1, 3, 4, 1, 1, 1 };
		for (int i = 0; i < seeded.length; i++) {
			assertEquals(back[i], state(seeded[i][0]));
		}
		assertEquals("第一单元", db().findAllByWhere(ChapterInfo.class, "chapterId=10203").get(0).getChapterName());
	}

	/**
	 * Chapter 10101 is queued with three videos. One is marked 4 but its stored file does not
	 * exist, one gets a 404 and one has its path right under the host. The service ends the
	 * chapter at 11 with a failure broadcast of reason 11; the missing file then exists, 7001 is
	 * at 4 and the other two are at 1. With the server stopped, a chapter with a video ends at 7
	 * and a chapter without videos ends at 9.
	 */
	@Test
	public void failedVideosAndFailedRequestsSettleTheChapter() {
		db().save(newBook(1));
		db().save(chapter(10101, 1));
		File lostFile = stored(10101, 7001);
		db().save(video(7001, 10101, "V7001", 4, lostFile.getPath()));
		db().save(video(7099, 10101, "V7099", 1, null));
		Video top = video(7098, 10101, "V7098", 1, null);
		top.setVideoPath("http://media.example/V7098.mp4"); // a file right under the host
		db().save(top);
		List<Intent> failures = record("DOWNLOAD_FAILURE", () -> { });
		DownloadServiceStarter.startDownloadService(Screens.app(), true);
		runServices();
		Screens.waitFor(() -> state(10101) == 11);
		assertTrue(failures.stream().anyMatch(i -> i.getIntExtra("reasonId", 0) == 11));
		assertTrue(lostFile.exists());
		assertEquals(4, db().findAllByWhere(Video.class, "videoId=7001").get(0).getIsDownLoading());
		assertEquals(1, db().findAllByWhere(Video.class, "videoId=7099").get(0).getIsDownLoading()); // 404: 7, then back to 1
		assertEquals(1, db().findAllByWhere(Video.class, "videoId=7098").get(0).getIsDownLoading());

		db().save(chapter(10102, 1));
		db().save(video(7003, 10102, "V7003", 1, null));
		db().save(chapter(10201, 1));
		server.stop();
		DownloadServiceStarter.startDownloadService(Screens.app(), true);
		runServices();
		Screens.waitFor(() -> state(10102) == 7 && state(10201) == 9);
		assertTrue(failures.stream().anyMatch(i -> i.getIntExtra("reasonId", 0) == 7));
		// Nulled only after the waits pass; on success, tearDown then skips stopping the server.
		server = null;
	}

	// ---- helpers ----

	/** Records the broadcasts of an action, after the receivers registered before; runs then at the first. */
	private static List<Intent> record(String action, Runnable then) {
		// A List's add returns true, so the condition only checks the size and runs then exactly
		// once, at the first broadcast. The receiver stays registered on the application for the
		// rest of the test.
		List<Intent> seen = new ArrayList<>();
		Screens.app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (seen.add(intent) && seen.size() == 1) {
					then.run();
				}
			}
		}, new IntentFilter(action));
		return seen;
	}

	private static Book newBook(int downloadState) {
		Book b = new Book();
		b.setBookId(101);
		b.setBookName("语文 必修1");
		b.setSubjectId("YW");
		b.setChapterSum(2);
		b.setDownloadState(downloadState);
		return b;
	}

	private static FinalDb db() {
		return DbManager.getDb(Screens.app());
	}

	private static ChapterInfo chapter(int chapterId, int state) {
		ChapterInfo c = new ChapterInfo();
		c.setChapterId(chapterId);
		// The book id is the chapter id over 100; for example, 10102 / 100 = 101. Only 10102 gets
		// its full unit name, and every other id gets the bare first-unit name.
		c.setBookId(chapterId / 100);
		c.setChapterName(chapterId == 10102 ? "第二单元 古代记叙散文" : "第一单元");
		c.setSubjectId("YW");
		c.setSumVideoSize("11.5");
		c.setVideoAllSize(1024);
		c.setSums(2);
		c.setIsDownLoading(state);
		return c;
	}

	private static Video video(int videoId, int chapterId, String code, int state, String localPath) {
		Video v = new Video();
		v.setVideoId(videoId);
		v.setVideoCode(code);
		v.setChapterId(chapterId);
		v.setBookId(chapterId / 100);
		v.setSubject("YW");
		v.setVideoPath("http://media.example/media/YW/101/" + code + ".mp4");
		v.setIsDownLoading(state);
		// A null local path means there is no local file yet. The remote path follows book 101's
		// media layout under the given code.
		v.setLocalDataSavePath(localPath);
		return v;
	}

	private static int state(int chapterId) {
		List<ChapterInfo> rows = db().findAllByWhere(ChapterInfo.class, "chapterId=" + chapterId);
		// -1 marks a chapter with no row, as after a delete or after the server dropped it.
		return rows.isEmpty() ? -1 : rows.get(0).getIsDownLoading();
	}

	private static List<Video> videos(int chapterId) {
		return db().findAllByWhere(Video.class, "chapterId=" + chapterId);
	}

	private static Book book() {
		// Throws if book 101 has no row, so callers rely on the app or the test having saved it.
		return db().findAllByWhere(Book.class, "bookId=101").get(0);
	}

	/** Each video of the chapter is done and its file, as the server serves it, sits in the app's own storage. */
	private static List<File> assertFiles(int chapterId) {
		// Every chapter of the fixture book must have exactly two videos. Each file must be 4096 +
		// (id % 8) × 512 bytes; for example, video 7001 gives 4096 + 1 × 512 = 4608.
		List<File> files = new ArrayList<>();
		List<Video> videos = videos(chapterId);
		assertEquals(2, videos.size());
		for (Video v : videos) {
			File f = stored(chapterId, v.getVideoId());
			assertEquals(f.getPath(), v.getLocalDataSavePath());
			assertEquals(4, v.getIsDownLoading());
			assertEquals(4096 + (v.getVideoId() % 8) * 512, f.length());
			files.add(f);
		}
		return files;
	}

	/** Where a video of book 101 belongs: the app's own directory on the primary external storage. */
	private static File stored(int chapterId, int videoId) {
		// For example, chapter 10101 and video 7001 end in
		// .../files/Download/media/YW/101/101/10101/V7001.mp4.
		return new File(Environment.getExternalStorageDirectory(), "Android/data/" + Screens.app().getPackageName()
				+ "/files/Download/media/YW/101/101/" + chapterId + "/V" + videoId + ".mp4");
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling the main looper runs whatever the button posted before the caller checks the
		// state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String counter() {
		// The book card's download text, which shows the offline-pack count once the book search
		// has answered.
		return Screens.texts(main.findViewById(R.id.tv_download_linearLayout));
	}

	/** From the book card on the main screen (book 9787107001011 found by its code) to its chapter list. */
	private NewDownloadActivity openChapters() {
		main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.et_searchcode)).setText("9787107001011");
		main.findViewById(R.id.tv_oksearch).performClick();
		// The counter text appears only after the search reply, so this wait guards the click. The
		// adapter is set once the chapter list has loaded.
		Screens.waitFor(() -> counter().contains("本书视频离线包（"));
		main.findViewById(R.id.tv_download_linearLayout).performClick();
		NewDownloadActivity list = Screens.open(Screens.nextActivity(main));
		Screens.waitFor(() -> adapter(list) != null);
		return list;
	}

	private static ChapterDownloadAdapter adapter(Activity list) {
		// Null until the list has loaded its chapters, which is what openChapters polls for.
		return (ChapterDownloadAdapter) ((ListView) list.findViewById(R.id.question_downloadding_list)).getAdapter();
	}

	private static List<View> rowsOf(ListView lv) {
		// A ListView creates row views only during layout, so it is measured and laid out at 480 ×
		// 2000 on every call. Rows below that height are not returned.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			rows.add(lv.getChildAt(i));
		}
		return rows;
	}

	private static List<View> rows(Activity list) {
		return rowsOf(list.findViewById(R.id.question_downloadding_list));
	}

	private static String row(Activity list, int i) {
		return Screens.texts(rows(list).get(i));
	}

	private static void click(Activity list, int row, int id) {
		// Rows are laid out again before each click, so the view hit belongs to the current item
		// at that position.
		rows(list).get(row).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the services the app started: created once, then each start command delivered, as the system does. */
	private void runServices() {
		Intent intent;
		// Drains the shadow application's queue of started services. A start made during
		// onStartCommand is picked up by the same loop.
		while ((intent = shadowOf(Screens.app()).getNextStartedService()) != null) {
			Service service = services.get(intent.getComponent().getClassName());
			if (service == null) {
				try {
					// The service is created from the component's class with the start intent
					// attached; an unknown class fails the test.
					service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
							.create().get();
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
				services.put(intent.getComponent().getClassName(), service);
			}
			// Flags are 0, and startId is the number of services created so far.
			service.onStartCommand(intent, 0, services.size());
		}
	}

	private NewDownloadService service() {
		return (NewDownloadService) services.get(NewDownloadService.class.getName());
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) Screens.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifi = type == TYPE_WIFI;
		NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				TYPE_WIFI, 0, wifi, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// The Wi-Fi info is always replaced, so a Wi-Fi lookup sees it connected only when type is
		// TYPE_WIFI.
		shadowOf(cm).setNetworkInfo(TYPE_WIFI, wifiInfo);
		// The active network is null for -1, the Wi-Fi info for TYPE_WIFI, and otherwise a new
		// connected mobile info.
		shadowOf(cm).setActiveNetworkInfo(type == -1 ? null : wifi ? wifiInfo
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Switches the network (-1: none) and sends the connectivity broadcast as the system does. */
	private static void networkChange(int type) {
		network(type);
		// The broadcast reaches every receiver registered on the application, and idling the
		// looper runs them before the caller asserts.
		Screens.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row's box; returns with its first video in transfer, the server holding the file back until the latch opens. */
	private CountDownLatch startHeld(NewDownloadActivity list, int row, int chapterId) throws Exception {
		// Waits out earlier requests for covers and lists, so the request caught by the first hold
		// is the one this tap starts.
		settle();
		CountDownLatch listHeld = holdServer();
		click(list, row, R.id.load_checked);
		runServices();
		long end = System.currentTimeMillis() + 20000;
		// The server thread turns BLOCKED when a request has arrived and is waiting on the held
		// lock.
		while (!serverThreadBlocked()) {
			assertTrue("no request", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		listHeld.countDown();
		// After the first hold is released, this polls until the main looper has queued work,
		// which shows that the answer reached the app.
		while (shadowOf(Looper.getMainLooper()).isIdle()) {
			assertTrue("no answer", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		// The second hold is taken before the file is served. The wait then sees state 6 and a
		// zero speed, because no bytes flow.
		CountDownLatch fileHeld = holdServer();
		Screens.waitFor(() -> state(chapterId) == 6 && row(list, row).contains("0kb/s"));
		return fileHeld;
	}

	private CountDownLatch holdServer() throws Exception {
		Field field = TeachingServer.class.getDeclaredField("data"); // the lock every request of the server takes
		field.setAccessible(true);
		Object lock = field.get(server);
		CountDownLatch held = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		holds.add(release);
		Thread holder = new Thread(() -> {
			// While this block runs, every server request waits on the same object until release
			// is counted down.
			synchronized (lock) {
				held.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
		// Daemon, so that an unreleased latch cannot keep the JVM alive.
		holder.setDaemon(true);
		holder.start();
		// Returns only once the holder owns the lock, so any request made after this call blocks.
		held.await();
		return release;
	}

	private static boolean serverThreadBlocked() {
		// Relies on the server thread being named "teaching-server". BLOCKED means it is waiting
		// for a monitor, which the holder's synchronized block causes.
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().equals("teaching-server") && t.getState() == Thread.State.BLOCKED);
	}

	/** Waits until no request is in flight (covers, lists) and the main looper is idle. */
	private static void settle() {
		// Only RUNNABLE threads count as busy. Threads parked while waiting for work are ignored,
		// so the wait ends when nothing is in flight.
		Screens.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> (t.getName().equals("teaching-server")
				|| t.getName().equals("FinalBitmap") || t.getName().equals("FinalHttp")) && t.getState() == Thread.State.RUNNABLE));
	}
}
