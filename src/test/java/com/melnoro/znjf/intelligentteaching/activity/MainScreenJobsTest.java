/*
 * Drives the main screen end to end under Robolectric, against a TeachingServer started fresh for
 * each test. Codes reach the screen through et_searchcode with tv_oksearch, through the keyboard's
 * done action, or as a scanned QR result. Each test then checks which screen the started intent
 * names, what the book card shows and what TeachingDaoImpl finds stored. Every test opens its own
 * MyMainActivity, so only the database carries state between screens within a test. Server replies
 * are asynchronous, so the tests poll a visible condition with Screens.waitFor rather than waiting
 * a fixed time.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.Screens;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.view.ChooseBookDialog;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import teachingserver.TeachingServer;

/** The main screen's jobs: the book card, search by typed code, by video, practice and QR code, choosing a textbook. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
	/**
	 * Started before each test and stopped after it; localLookupsComeBeforeTheServer stops it
	 * midway to force the offline paths.
	 */
	private TeachingServer server;

	@Before
	public void setUp() {
		server = TeachingServer.start();
		Screens.newToasts();
	}

	@After
	public void tearDown() {
		// JUnit runs this even when the test failed, so every test's server is stopped.
		server.stop();
	}

	// ---------- jobs ----------

	@Test
	public void typedBookCodeShowsTheCardSavesTheBookAndShowsItOnTheNextStart() {
		MyMainActivity main = Screens.mainScreen();
		// Before any search the placeholder ll_deafultbook shows; the card replaces it once a book
		// is found.
		assertEquals(View.VISIBLE, main.ll_deafultbook.getVisibility());
		main.et_searchcode.setText("9787107002018");
		// Submits through the keyboard's done action instead of tv_oksearch, so both entry points
		// are covered.
		main.et_searchcode.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// tv_newAddQuestion reading 7 means the reply has been applied; asserting earlier could
		// see a half-filled card.
		Screens.waitFor(() -> "7".contentEquals(main.tv_newAddQuestion.getText()));
		assertEquals(View.GONE, main.ll_deafultbook.getVisibility());
		// The last part counts finished chapters over the book's chapter total, 0 of 3 for book
		// 102.
		assertCard(main, "书名：数学 必修5", "年级：高二", "科目：数学", "版本：人教A版", "本书视频离线包（0/3）");
		// The search also stores the book: umid 1001 maps to book id 102 in the local database.
		assertEquals(102, new TeachingDaoImpl(main).getBookByUmid(1001).getBookId());
		// The search row stays with the card: another code replaces it.
		assertTrue(main.et_searchcode.isShown() && main.tv_oksearch.isShown() && main.iv_twocode.isShown());
		// A second code on the same screen replaces the card in place instead of going back to the
		// placeholder.
		search(main, "9787107003015");
		Screens.waitFor(() -> Screens.texts(main.ll_bookinfo).contains("书名：数学 选修2-1"));
		main.finish();

		// A fresh main screen shows the book last searched, 103, not the first one, read back from
		// the database.
		MyMainActivity again = Screens.mainScreen();
		assertEquals(View.VISIBLE, again.ll_bookinfo.getVisibility());
		assertTrue(again.et_searchcode.isShown());
		assertCard(again, "书名：数学 选修2-1", "年级：高三", "本书视频离线包（0/2）");
		again.tv_download_linearLayout.performClick();
		// The download row starts the next screen with the current book as a serializable extra.
		assertEquals(103, ((Book) Screens.nextActivity(again).getSerializableExtra("book")).getBookId());
	}

	@Test
	public void videoCodeOpensTheLessonAndSeveralSubjectsAreChosenFirst() {
		MyMainActivity main = Screens.mainScreen();
		// The lesson screen opens directly from the main screen, with no card shown in between.
		search(main, "V7001");
		Intent lesson = Screens.nextActivity(main);
		assertEquals(NewVideoClassActivity.class.getName(), lesson.getComponent().getClassName());
		assertEquals(7001, ((Video) lesson.getSerializableExtra("video")).getVideoId());
		NewVideoClassActivity screen = Screens.open(lesson);
		assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("字音辨析"));
		// Book 101 is stored in the background after the lesson opens, so the test polls until the
		// row exists.
		Screens.waitFor(() -> new TeachingDaoImpl(main).getBook(101) != null);

		// V7023 lies in 数学 and 物理: the subject is chosen first.
		search(main, "V7023");
		// Both conditions are checked because the latest dialog can exist before it is showing.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChooseBookDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		GridView subjects = ShadowDialog.getLatestDialog().findViewById(R.id.gv_subject);
		// Robolectric does not lay out adapter views by itself; populateItems creates the grid's
		// children so getChildAt can find them.
		shadowOf(subjects).populateItems();
		assertEquals("数学\n物理\n", Screens.texts(subjects));
		// Tapping the second subject selects a different video, 7031, whose subject is WL, rather
		// than the one first looked up.
		subjects.getChildAt(1).findViewById(R.id.tv_subject).performClick();
		Intent chosen = Screens.nextActivity(main);
		assertEquals(7031, ((Video) chosen.getSerializableExtra("video")).getVideoId());
		assertEquals("WL", ((Video) chosen.getSerializableExtra("video")).getSubject());
	}

	@Test
	public void practiceCodeOpensThePracticeScreenWithItsVideos() {
		MyMainActivity main = Screens.mainScreen();
		search(main, "z10203");
		Intent practice = Screens.nextActivity(main);
		assertEquals(NewVideoPracticeActivity.class.getName(), practice.getComponent().getClassName());
		// The code travels upper-cased: z10203 was typed, Z10203 arrives in the extra.
		assertEquals("Z10203", practice.getStringExtra("code"));
		NewVideoPracticeActivity screen = Screens.open(practice);
		String shown = Screens.texts(screen.getWindow().getDecorView());
		assertTrue(shown, shown.contains("一元二次不等式") && shown.contains("线性规划") && shown.contains("基本不等式"));
	}

	@Test
	public void scannedQrCodeSearchesItsLastPathSegment() throws Exception {
		MyMainActivity main = Screens.mainScreen();
		main.iv_twocode.performClick();
		Intent scan = Screens.nextActivity(main);
		CaptureActivity capture = Screens.open(scan);
		// Feeds one synthetic camera preview frame to the scanner; decoding it makes the scanner
		// finish at once with the whole scanned text.
		shadowOf(capture.camera).invokePreviewCallback(frame("http://api.teaching.example/book/9787107003015"));
		assertTrue(capture.isFinishing());
		// The scanner returns result code 40; the same code is handed back to the main screen
		// below.
		assertEquals(40, shadowOf(capture).getResultCode());
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals("http://api.teaching.example/book/9787107003015", result.getStringExtra("result"));

		// Only the last path segment, 9787107003015, is searched, so the card matches typing that
		// code.
		shadowOf(main).receiveResult(scan, 40, result);
		// A non-empty tv_newAddQuestion marks the reply as applied to the card.
		Screens.waitFor(() -> main.ll_bookinfo.getVisibility() == View.VISIBLE && main.tv_newAddQuestion.length() > 0);
		assertCard(main, "书名：数学 选修2-1", "年级：高三", "本书视频离线包（0/2）");
	}

	@Test
	public void videoInSeveralBooksLetsTheUserChooseTheBookAndOpensItsChapters() {
		MyMainActivity main = Screens.mainScreen();
		search(main, "V7014");
		NewVideoClassActivity lesson = Screens.open(Screens.nextActivity(main));
		// V7014 lies in two books, so the lesson's offline button leads to ChooseBookActivity
		// instead of straight to the chapters.
		lesson.findViewById(R.id.rl_download_offLine).performClick();
		Intent choose = Screens.nextActivity(lesson);
		assertEquals(ChooseBookActivity.class.getName(), choose.getComponent().getClassName());
		ChooseBookActivity chooser = Screens.open(choose);
		ListView books = chooser.findViewById(R.id.choose_book_list);
		// populateItems builds the rows so performItemClick has a child to click.
		shadowOf(books).populateItems();
		assertEquals(2, books.getCount());
		// Picking row 1 chooses book 103; the chooser stores it, opens its chapter list and
		// finishes itself.
		shadowOf(books).performItemClick(1);
		Intent chapters = Screens.nextActivity(chooser);
		assertEquals(NewDownloadActivity.class.getName(), chapters.getComponent().getClassName());
		assertEquals(103, ((Book) chapters.getSerializableExtra("book")).getBookId());
		Book saved = new TeachingDaoImpl(chooser).getBook(103);
		assertEquals("SX", saved.getSubjectId());
		assertTrue(chooser.isFinishing());
		NewDownloadActivity list = Screens.open(chapters);
		Screens.waitFor(() -> Screens.texts(list.getWindow().getDecorView()).contains("圆锥曲线与方程"));
	}

	@Test
	public void downloadCounterFollowsBroadcastsAndButtonsOpenTheirScreens() {
		MyMainActivity main = Screens.mainScreen();
		search(main, "9787107002018");
		Screens.waitFor(() -> "7".contentEquals(main.tv_newAddQuestion.getText()));
		// The chapter row is saved before the broadcast that announces it; sums equals
		// downloadmedianum and isDownLoading is 4, the state these tests give a finished download.
		ChapterInfo chapter = new ChapterInfo();
		chapter.setBookId(102);
		chapter.setChapterId(10201);
		chapter.setSubject("SX");
		chapter.setSums(2);
		chapter.setDownloadmedianum(2);
		chapter.setIsDownLoading(4);
		DbManager.getDb(main).save(chapter);
		main.sendBroadcast(new Intent("DOWNLOAD_SUCCESS").putExtra("chapterInfo", chapter));
		// One finished chapter of three: the counter goes from 0/3 to 1/3.
		Screens.waitFor(() -> "本书视频离线包（1/3）".contentEquals(main.tv_down_jar.getText()));
		main.sendBroadcast(new Intent("DeleteAll").putExtra("bookId", 102));
		// DeleteAll for book 102 sets the counter back to 0/3.
		Screens.waitFor(() -> "本书视频离线包（0/3）".contentEquals(main.tv_down_jar.getText()));
		Book more = new TeachingDaoImpl(main).getBook(102);
		more.setChapterSum(4);
		main.sendBroadcast(new Intent("ChapterSumChange").putExtra("book", more));
		// Raising chapterSum to 4 through ChapterSumChange gives 1/4: the chapter row saved above
		// is counted again.
		Screens.waitFor(() -> "本书视频离线包（1/4）".contentEquals(main.tv_down_jar.getText()));

		// ll_btn_back opens the settings screen rather than leaving the main screen.
		main.ll_btn_back.performClick();
		assertTrue(Screens.open(Screens.nextActivity(main)) instanceof SetActivity);
		main.rl_btn_list.performClick();
		assertTrue(Screens.open(Screens.nextActivity(main)) instanceof MyCollectActivity);
		main.tv_newAddQuestion.performClick();
		Intent questions = Screens.nextActivity(main);
		// The question button carries the current book, 102, to AddQuestionActivity2.
		assertEquals(102, ((Book) questions.getSerializableExtra("book")).getBookId());
		assertTrue(Screens.open(questions) instanceof AddQuestionActivity2);
	}

	// ---------- rules the search rests on ----------

	@Test
	public void codeChecksRefuseEmptyAndNonPlainCodes() {
		MyMainActivity main = Screens.mainScreen();
		search(main, "");
		// An empty code is refused locally with a toast; no server request is needed.
		assertEquals("代码不能为空", Screens.toastText());
		assertTrue(main.tv_oksearch.isEnabled());
		search(main, "9787-107");
		assertEquals("代码只能输入数字，字母，和下划线", Screens.toastText());
		// A refused code stays in the field for correction, and the button is enabled again.
		assertEquals("9787-107", main.et_searchcode.getText().toString());
		assertTrue(main.tv_oksearch.isEnabled());
		// Neither refusal started a screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void localLookupsComeBeforeTheServer() {
		MyMainActivity main = Screens.mainScreen();
		TeachingDaoImpl dao = new TeachingDaoImpl(main);
		// isDownLoading 4 marks V7002 and V7015 as downloaded; V7003 is saved with state 1, not
		// downloaded.
		Video local = video(7002, "V7002", "C10101", 4);
		dao.saveVideo(local);
		dao.saveVideo(video(7015, "V7015", "Z10203", 4));
		dao.saveVideo(video(7003, "V7003", "C10102", 1));
		// With the server stopped any request fails, so every success below must come from the
		// database.
		server.stop();
		// A downloaded video opens offline.
		search(main, "V7002");
		Intent lesson = Screens.nextActivity(main);
		assertEquals(7002, ((Video) lesson.getSerializableExtra("video")).getVideoId());
		// A practice code with a downloaded video opens offline with the stored list.
		search(main, "Z10203");
		Intent practice = Screens.nextActivity(main);
		assertEquals(NewVideoPracticeActivity.class.getName(), practice.getComponent().getClassName());
		// The stored list holds only the one downloaded video of set Z10203, 7015.
		assertEquals(1, ((List<?>) practice.getSerializableExtra("videoList")).size());
		// A stored book is shown only without a network; with one the server is asked.
		Book book = new Book();
		book.setBookId(101);
		book.setBookCode("9787107001011");
		book.setBookName("语文 必修1");
		book.setSubjectId("YW");
		book.setChapterSum(2);
		dao.saveBook(book);
		search(main, "9787107001011");
		// With a network present the server is asked even though book 101 is stored; the server is
		// down, so a network-error toast follows and the placeholder stays.
		Screens.waitFor(() -> "网络异常".equals(Screens.toastText()));
		assertEquals(View.VISIBLE, main.ll_deafultbook.getVisibility());
		// Clearing the active network makes the next search use the stored book at once, with no
		// wait.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		search(main, "9787107001011");
		assertEquals(View.VISIBLE, main.ll_bookinfo.getVisibility());
		assertCard(main, "书名：语文 必修1", "本书视频离线包（0/2）");
		// A video not downloaded yet needs the server: without a network the user is asked for one.
		search(main, "V7003");
		assertEquals("请开启网络", Screens.toastText());
		// V7003 is stored but not downloaded, so it needs the server; without a network the user
		// is asked to turn one on and nothing opens.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void serverAnswersRouteToCardVideoPracticeOrTheirErrors() {
		MyMainActivity main = Screens.mainScreen();
		// "0" without a book: a typed code is to be retyped, a scanned one rescanned.
		search(main, "9999");
		// 9999 is unknown: the server answers "0" with no book, and a typed code gets the retype
		// toast.
		Screens.waitFor(() -> "代码错误，请重新输入".equals(Screens.toastText()));
		main.iv_twocode.performClick();
		// The scanned URL's last segment, X9999, is equally unknown, but a scanned code gets the
		// rescan toast instead.
		shadowOf(main).receiveResult(Screens.nextActivity(main), 40, new Intent().putExtra("result", "http://api.teaching.example/book/X9999"));
		Screens.waitFor(() -> "二维码错误，请重新扫描".equals(Screens.toastText()));
		assertEquals(View.VISIBLE, main.ll_deafultbook.getVisibility());
		assertNull(shadowOf(main).getNextStartedActivity());
		// "2" for an unknown practice code has no list.
		search(main, "Z999");
		// Z999 is answered as practice, but with no list, so only a not-found toast appears.
		Screens.waitFor(() -> "对不起,没有找到相关信息".equals(Screens.toastText()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// ---------- helpers ----------

	private static void search(MyMainActivity main, String code) {
		main.et_searchcode.setText(code);
		// Uses the tap path; callers wait for any server reply themselves.
		main.tv_oksearch.performClick();
	}

	private static void assertCard(MyMainActivity main, String... parts) {
		String card = Screens.texts(main.ll_bookinfo);
		for (String part : parts) {
			// Each part need only appear somewhere in the card's gathered text; the whole text is
			// the failure message.
			assertTrue(card, card.contains(part));
		}
	}

	private static Video video(int id, String code, String chapterCode, int state) {
		// Builds an unsaved SX video whose media path comes from its code, e.g. V7002 gives
		// /media/V7002.mp4; state becomes isDownLoading.
		Video v = new Video();
		v.setVideoId(id);
		v.setVideoCode(code);
		v.setChapterCode(chapterCode);
		v.setSubject("SX");
		v.setMediapath("/media/" + code + ".mp4");
		v.setIsDownLoading(state);
		return v;
	}

	/** A 640×480 YUV420sp preview frame showing the QR code of text. */
	private static byte[] frame(String text) throws Exception {
		// 400×400 modules-and-margin bitmap, where get(x, y) is true for a dark cell.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		// YUV420sp is a full-size Y plane followed by an interleaved chroma plane of half its
		// size: 640*480*3/2 = 460800 bytes.
		byte[] yuv = new byte[640 * 480 * 3 / 2];
		// 128 in the chroma bytes means no colour; only the Y plane below carries the image.
		java.util.Arrays.fill(yuv, (byte) 128);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				// The 400-pixel code is centred: x from 120 to 519 since (640-400)/2 = 120, y from
				// 40 to 439 since (480-400)/2 = 40.
				boolean dark = x >= 120 && x < 520 && y >= 40 && y < 440 && qr.get(x - 120, y - 40);
				// Dark cells get luma 0 and everything else 255, giving the decoder full contrast.
				yuv[y * 640 + x] = (byte) (dark ? 0 : 255);
			}
		}
		return yuv;
	}
}
