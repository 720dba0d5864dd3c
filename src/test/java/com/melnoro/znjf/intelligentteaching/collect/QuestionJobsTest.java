/*
 * Drives the question screens end to end under Robolectric against a local TeachingServer,
 * starting either from the main screen or from an Intent. Each test taps views, then polls with
 * Screens.waitFor until background work has finished. It then checks three things: the rendered
 * texts, the local GoodQues table through DbManager, and the server's collection list fetched over
 * plain HTTP. The helpers share the local and onServer checks, both keyed on member 1001, and the
 * rows filter, which counts only list children holding a question title.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melnoro.baidulibrary.activity.VideoPlayerActivity;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.Screens;
import com.melnoro.znjf.intelligentteaching.activity.AddQuestionActivity;
import com.melnoro.znjf.intelligentteaching.activity.AddQuestionActivity2;
import com.melnoro.znjf.intelligentteaching.activity.MyCollectActivity;
import com.melnoro.znjf.intelligentteaching.activity.MyMainActivity;
import com.melnoro.znjf.intelligentteaching.activity.NewDownloadActivity;
import com.melnoro.znjf.intelligentteaching.activity.QuestionDetailsActivity;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import teachingserver.TeachingServer;

/** New questions by chapter, collecting, question details and My collection. */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {
	/**
	 * Reassigned whenever a test restarts the server, so tearDown stops whichever instance the
	 * field holds last.
	 */
	private TeachingServer server;

	@Before
	public void setUp() {
		// A new server is started before every test, so each test begins with the server reachable
		// even if the previous one stopped it.
		server = TeachingServer.start();
		Screens.newToasts();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// ---------- jobs ----------

	@Test
	public void bookCardCountOpensTheFirstChapterWithQuestions() {
		// The second argument is the count the book card must show; the helper waits for exactly
		// that text before tapping it.
		AddQuestionActivity2 screen = newQuestions("9787107002018", "7");
		// The expected string puts the chapter header's separate text pieces on their own lines:
		// title, opening bracket, count, closing bracket.
		assertHas(Screens.texts(screen.getWindow().getDecorView()), "第一章 解三角形\n(\n2道\n)");
		List<View> rows = rows(screen.addQuestionListFragment1.listView);
		assertEquals(2, rows.size());
		// The first question is already collected, so its row offers the uncollect label, while
		// the second offers the collect label.
		assertRow(rows.get(0), "在△ABC中,a=√3", "2015-09-05", "取消收藏");
		assertRow(rows.get(1), "则c=________", "2015-09-06", "收藏");
		// With rows present, the empty-chapter image must stay hidden.
		assertEquals(View.GONE, screen.addQuestionListFragment1.nosectionImage.getVisibility());
	}

	@Test
	public void chapterListSwitchesToTheChosenChapterAndAnEmptyOneShowsTheEmptyView() {
		AddQuestionActivity2 screen = newQuestions("9787107004012", "11");
		// The first chapter of this book holds 11 questions.
		assertEquals(11, rows(screen.addQuestionListFragment1.listView).size());
		// Index 1 is the second chapter, which has zero questions. The wait polls the empty image
		// rather than the rows, because an empty list gives no row to wait for.
		chooseChapter(screen, 1);
		Screens.waitFor(() -> screen.addQuestionListFragment1.nosectionImage.getVisibility() == View.VISIBLE);
		assertHas(Screens.texts(screen.addQuestionListFragment1.getView()), "第二章 匀变速直线运动\n(\n0道\n)");
		assertEquals(0, rows(screen.addQuestionListFragment1.listView).size());
		// Switching back must restore all 11 rows and hide the empty image again.
		chooseChapter(screen, 0);
		Screens.waitFor(() -> rows(screen.addQuestionListFragment1.listView).size() == 11);
		assertEquals(View.GONE, screen.addQuestionListFragment1.nosectionImage.getVisibility());
		assertHas(Screens.texts(screen.addQuestionListFragment1.getView()), "第一章 运动的描述");
	}

	@Test
	public void aQuestionImageThatCannotBeFetchedIsNotFetchedOverAndOver() throws Exception {
		// Counts every request the server receives for the one image path.
		AtomicInteger asked = new AtomicInteger();
		// The predicate increments the counter and is then true, so every request for this image
		// is counted and dropped.
		server.dropped = path -> path.equals("/upload/ques/5004.png") && asked.incrementAndGet() > 0;
		AddQuestionActivity2 screen = newQuestions("9787107001011", "4");
		chooseChapter(screen, 1);
		// Waits until the second chapter shows its two rows and the image has been requested at
		// least once.
		Screens.waitFor(() -> rows(screen.addQuestionListFragment1.listView).size() == 2 && asked.get() > 0);
		int[] counts = new int[2];
		// Forty rounds of 100 ms looper time plus 50 ms real sleep. Because i / 20 maps rounds
		// 0–19 to slot 0 and 20–39 to slot 1, each slot keeps the count at the end of its half.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			counts[i / 20] = asked.get();
		}
		// Equal counts mean no new request for the image arrived during the second half, so a
		// failed image is not refetched in a loop.
		assertEquals(counts[0], counts[1]);
		// The row whose image failed still renders its question text.
		assertHas(Screens.texts(rows(screen.addQuestionListFragment1.listView).get(1)), "下列加点词意义相同的一项是");
	}

	@Test
	public void oldScreenShowsChaptersWithFirstPagesNextPageAndCollects() throws Exception {
		// Opens the older chapter screen directly with a Book that carries only an id and a
		// subject.
		Screens.logIn();
		Book book = new Book();
		book.setBookId(104);
		book.setSubjectId("WL");
		AddQuestionActivity screen = Screens.open(new Intent(Screens.app(), AddQuestionActivity.class).putExtra("book", book));
		ExpandableListView list = screen.findViewById(R.id.elv_addQuestion);
		Screens.waitFor(() -> list.getExpandableListAdapter() != null);
		// The shadow must populate the expandable list before its texts or children can be read.
		shadowOf(list).populateItems();
		assertHas(Screens.texts(list), "( 11道 )");
		// Expanding group 0 gives a first page of 10 rows; the tenth also holds the next-page
		// view.
		shadowOf(list).performItemClick(0);
		List<View> rows = rows(list);
		assertEquals(10, rows.size());
		View next = rows.get(9).findViewById(R.id.rl_lodding);
		assertEquals(View.VISIBLE, next.getVisibility());
		// A tap with no network, and one whose request fails, load nothing and leave the next-page row as it was.
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Clearing the mobile network info sends the tap into the no-network branch; the saved
		// info is put back afterwards.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		next.performClick();
		assertEquals("请先打开网络", Screens.toastText());
		// No progress dialog may be left open, and the row must stay clickable so a later tap can
		// still load.
		assertFalse(ProgressDialogUtils.isDialogShowing(screen));
		assertTrue(next.isClickable());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// With the server stopped, the second tap's request fails and only the failure toast
		// appears.
		server.stop();
		next.performClick();
		Screens.waitFor(() -> "网络数据加载失败！".equals(Screens.toastText()));
		// The restarted server is stored in the field so tearDown stops this instance.
		server = TeachingServer.start();
		// Clicking group 0 twice collapses and re-expands it, so the next-page view is looked up
		// again from freshly built rows.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(0);
		next = rows(list).get(9).findViewById(R.id.rl_lodding);
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		// The second page adds the 11th question to the first page's 10.
		Screens.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 11);
		assertEquals(11, rows(list).size());
		TextView collect = rows(list).get(0).findViewById(R.id.tv_addcollection);
		assertEquals("收藏", collect.getText().toString());
		// The label flips at once; the local row and the server entry follow asynchronously, hence
		// the waits below.
		collect.performClick();
		assertEquals("取消收藏", collect.getText().toString());
		Screens.waitFor(() -> local("WL", 5031) == 1);
		assertTrue(onServer("WL", 5031));
	}

	@Test
	public void collectAndUncollectFlipTheLabelAndChangeServerTableAndImages() throws Exception {
		AddQuestionActivity2 screen = newQuestions("9787107002018", "7");
		View row = rows(screen.addQuestionListFragment1.listView).get(0);
		TextView label = row.findViewById(R.id.tv_addcollection);
		// Images for a collected question live in a folder under external storage named by its
		// question id.
		File images = new File(Environment.getExternalStorageDirectory(), "EduApp/znjf/imageItem/5011");
		// Question 5011 starts collected, so this first tap uncollects it.
		row.findViewById(R.id.collection_rlayout).performClick();
		assertEquals("收藏", label.getText().toString());
		Screens.waitFor(() -> "取消收藏成功！".equals(Screens.toastText()));
		assertFalse(onServer("SX", 5011));
		row.findViewById(R.id.collection_rlayout).performClick();
		assertEquals("取消收藏", label.getText().toString());
		// Collecting writes one local row and saves exactly one image file into the question's
		// folder.
		Screens.waitFor(() -> local("SX", 5011) == 1 && images.list() != null && images.list().length == 1);
		assertTrue(onServer("SX", 5011));
		assertEquals(19, DbManager.getDb(screen).findAllByWhere(GoodQues.class, "quesId=5011").get(0).getCollecttime().length());
		row.findViewById(R.id.collection_rlayout).performClick();
		Screens.waitFor(() -> local("SX", 5011) == 0);
		assertFalse(onServer("SX", 5011));
		// Uncollecting removes the whole image folder, not just the files.
		assertFalse(images.exists());
	}

	@Test
	public void detailsShowQuestionAnswerOnceAfterRefreshVideoAndOfflineChapters() {
		AddQuestionActivity2 list = newQuestions("9787107002018", "7");
		// The server is stopped before the details screen opens, so its answer request fails.
		server.stop();
		shadowOf(list.addQuestionListFragment1.listView).performItemClick(0);
		QuestionDetailsActivity details = Screens.open(Screens.nextActivity(list));
		Screens.waitFor(() -> "获取答案失败，请检查网络连接".equals(Screens.toastText()));
		String shown = Screens.texts(details.getWindow().getDecorView());
		// The stem and options still render from the passed question even though the answer
		// failed.
		assertHas(shown, "2015 2015年高考全国卷I（理）, 3\n在△ABC中,a=√3");
		assertHas(shown, "A. 30°\nB. 45°\nC. 60°\nD. 90°");
		// Opens the answer area. After the restart, tapping the reload text inside the
		// empty-answer view refetches the answer.
		details.findViewById(R.id.rl_answerdetail).performClick();
		server = TeachingServer.start();
		TextView refresh = textView(details.findViewById(R.id.tv_answer_null), "点击重新加载");
		refresh.performClick();
		TextView answer = details.findViewById(R.id.tv_answerdetail);
		Screens.waitFor(() -> answer.getText().toString().contains("故选B"));
		// The video refresh reloads the page too. The check below requires the answer heading to
		// appear once, so a reload must not append a second copy.
		details.findViewById(R.id.video_refresh).performClick();
		Screens.waitFor(() -> !ProgressDialogUtils.isDialogShowing(details));
		String text = answer.getText().toString();
		assertTrue(text, text.startsWith("【正确答案】: \nB\n【考点】 正弦定理\n"));
		assertEquals(text.indexOf("【正确答案】"), text.lastIndexOf("【正确答案】"));

		// Tapping the video image launches the player with the video's path and the
		// knowledge-point name.
		details.findViewById(R.id.iv_videoimg).performClick();
		Intent video = Screens.nextActivity(details);
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://teaching.example/media/SX/102/V7011.mp4", video.getStringExtra("videoPath"));
		assertEquals("正弦定理", video.getStringExtra("videoName"));
		// The offline download button opens the chapter download screen for the question's book,
		// id 102.
		details.findViewById(R.id.rl_download_offLine).performClick();
		Intent chapters = Screens.nextActivity(details);
		assertEquals(NewDownloadActivity.class.getName(), chapters.getComponent().getClassName());
		assertEquals(102, ((Book) chapters.getSerializableExtra("book")).getBookId());
	}

	@Test
	public void myCollectionSyncsSwitchesSubjectRefreshesAndRemovesToTheEmptyView() throws Exception {
		// Opening the collection syncs from the server; for the default subject, one question is
		// collected.
		MyCollectActivity screen = myCollection();
		ListView list = screen.findViewById(R.id.lv_collect);
		Screens.waitFor(() -> rows(list).size() == 1);
		assertRow(rows(list).get(0), "下列词语中加点字的读音", "收藏时间:2015-10-08", "取消收藏");
		assertEquals(1, local("YW", 5001));
		// Position 0 is a non-question child that rows filters out, so the single question sits at
		// list position 1.
		shadowOf(list).performItemClick(1);
		assertEquals(5001, ((GoodQues) Screens.nextActivity(screen).getSerializableExtra("goodQues")).getQuesId());

		chooseSubject(screen, "数学");
		Screens.waitFor(() -> rows(list).size() == 1 && Screens.texts(list).contains("在△ABC中"));
		// Adds a collection on the server, as another device would. The pull refresh then brings
		// it in as the newest row, dated today.
		collectOnServer("SX", 5012);
		pull(list);
		Screens.waitFor(() -> rows(list).size() == 2);
		assertRow(rows(list).get(0), "则c=________", "收藏时间:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "取消收藏");
		assertRow(rows(list).get(1), "在△ABC中", "收藏时间:2015-10-09", "取消收藏");

		// Uncollecting from this list removes the row, the local record and the server entry.
		rows(list).get(0).findViewById(R.id.collection_rlayout).performClick();
		Screens.waitFor(() -> rows(list).size() == 1 && local("SX", 5012) == 0);
		assertFalse(onServer("SX", 5012));
		// Removing the last row switches the screen to its empty view.
		rows(list).get(0).findViewById(R.id.collection_rlayout).performClick();
		Screens.waitFor(() -> screen.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
		assertEquals(0, local("SX", 5011));
		assertFalse(onServer("SX", 5011));
	}

	// ---------- rules the jobs rest on ----------

	@Test
	public void answerIsRenderedByQuestionTypeAndComesFromTheLocalRowFirst() throws Exception {
		Screens.logIn();
		// A choice question shows its options as lettered lines and its answer as a letter.
		QuestionDetailsActivity choice = details(page(102, 10202, 2).get(1));
		assertEquals("A. 充要条件\nB. 充分而不必要条件\nC. 必要而不充分条件\nD. 既不充分也不必要条件", text(choice, R.id.tv_options).trim());
		assertHas(text(choice, R.id.tv_answerdetail), "【正确答案】: \nC\n");
		// A fill-in question has no options, so the options view is empty.
		QuestionDetailsActivity plain = details(page(102, 10201, 2).get(1));
		assertEquals("", text(plain, R.id.tv_options));
		assertEquals("2014 2014年高考北京卷（理）, 12", text(plain, R.id.tv_subject));
		assertHas(text(plain, R.id.tv_answerdetail), "【正确答案】: \n7\n");
		// A multi-part question shows a sub-question range in its source line and numbers each
		// part and its answer.
		QuestionDetailsActivity parts = details(page(102, 10202, 2).get(0));
		assertEquals("2015 2015年高考全国卷II（理）, 17-18", text(parts, R.id.tv_subject));
		assertHas(text(parts, R.id.tv_detailtitles), "17. 求数列{aₙ}的通项公式;\n18. 数列{aₙ}的前n项和Sₙ等于A. n\nB. n²");
		assertHas(text(parts, R.id.tv_answerdetail), "【正确答案】: \n17. aₙ = 2n − 1\n18. B\n");
		// A part made only of options still gets its number prefix.
		QuestionDetailsActivity optionsOnly = details(page(103, 10302, 2).get(0));
		assertHas(text(optionsOnly, R.id.tv_detailtitles), "20. 求椭圆的离心率;\n21. A. (±1, 0)");

		// A collected row stores the fetched answer and shows it without the server.
		GoodQues row = page(102, 10201, 2).get(1);
		// Setting mid and collecttime makes this a collected row for member 1001 once saved
		// locally.
		row.setMid(1001);
		row.setCollecttime("2015-10-01 10:00:00");
		DbManager.getDb(Screens.app()).save(row);
		// The first open fetches the answer and writes it into the stored row; the wait polls the
		// table until answerDetail is set.
		details(row);
		Screens.waitFor(() -> DbManager.getDb(Screens.app()).findAllByWhere(GoodQues.class, "quesId=5012").get(0).getAnswerDetail() != null);
		// With the server down, the stored answer is still shown, so the local row is read before
		// any request.
		server.stop();
		assertHas(text(details(row), R.id.tv_answerdetail), "c = 7");
		server = TeachingServer.start();
		GoodQues unknown = page(102, 10201, 2).get(1);
		// An id the server doesn't know yields the no-answer message.
		unknown.setQuesId(9999);
		assertEquals("此题暂无答案", text(details(unknown), R.id.tv_answerdetail));
	}

	@Test
	public void syncSavesOnlyNewRowsAndKeepsLocalRowsWhenTheServerFails() throws Exception {
		Screens.logIn();
		GoodQues mine = page(101, 10101, 1).get(0);
		mine.setMid(1001);
		mine.setCollecttime("2015-10-08 19:20:00");
		// The same row is saved twice; once the screen opens, the table must hold a single
		// matching row for this member.
		DbManager.getDb(Screens.app()).save(mine);
		DbManager.getDb(Screens.app()).save(mine);
		// Another member's row must survive the sync untouched.
		GoodQues other = page(101, 10101, 2).get(1);
		other.setMid(2001);
		other.setCollecttime("2015-10-08 19:20:00");
		DbManager.getDb(Screens.app()).save(other);
		MyCollectActivity screen = Screens.open(new Intent(Screens.app(), MyCollectActivity.class));
		ListView list = screen.findViewById(R.id.lv_collect);
		// The loading indicator disappearing marks the end of the first sync.
		Screens.waitFor(() -> screen.findViewById(R.id.iv_loading).getVisibility() == View.GONE);
		assertEquals(1, local("YW", 5001));
		assertEquals(1, rows(list).size());
		collectOnServer("YW", 5002);
		pull(list);
		Screens.waitFor(() -> rows(list).size() == 2);
		assertEquals(1, local("YW", 5001));
		assertEquals(1, local("YW", 5002));
		assertEquals(1, DbManager.getDb(screen).findAllByWhere(GoodQues.class, "mid=2001").size());

		// A failing server leaves both rows in place and only shows a network error toast.
		server.stop();
		pull(list);
		Screens.waitFor(() -> "网络连接错误".equals(Screens.toastText()));
		assertEquals(2, rows(list).size());
	}

	@Test
	public void collectionPagesByTenFromTheLocalTable() throws Exception {
		// Collects ten physics questions on the server, ids 5031 to 5040.
		for (int id = 5031; id <= 5040; id++) {
			collectOnServer("WL", id);
		}
		MyCollectActivity screen = myCollection();
		ListView list = screen.findViewById(R.id.lv_collect);
		chooseSubject(screen, "物理");
		// The first page holds ten rows. Tapping "more" finds nothing further, so the footer text
		// changes.
		Screens.waitFor(() -> rows(list).size() == 10);
		TextView more = textView(list, "查看更多");
		more.performClick();
		Screens.waitFor(() -> "已没有更多试题".equals(Screens.toastText()));
		assertEquals("没有更多数据了", more.getText().toString());

		// An 11th collection plus a pull sync resets the footer, and the next tap loads the one
		// extra row.
		collectOnServer("WL", 5041);
		pull(list);
		Screens.waitFor(() -> local("WL", 5041) == 1 && "查看更多".contentEquals(more.getText()));
		more.performClick();
		Screens.waitFor(() -> rows(list).size() == 11);
		assertEquals("没有更多数据了", more.getText().toString());
		Set<Integer> ids = new HashSet<>();
		// quesList is the presenter's static list; 11 distinct ids means appending the page
		// duplicated nothing.
		MyCollectPresenter.quesList.forEach(q -> ids.add(q.getQuesId()));
		assertEquals(11, ids.size());
	}

	// ---------- helpers ----------

	/** Searches a book code on the main screen and taps the card's new-question count. */
	private static AddQuestionActivity2 newQuestions(String code, String count) {
		// Searches the book code on the main screen, waits for the card's count, then taps it.
		MyMainActivity main = Screens.mainScreen();
		((EditText) main.findViewById(R.id.et_searchcode)).setText(code);
		main.findViewById(R.id.tv_oksearch).performClick();
		TextView sum = main.findViewById(R.id.tv_newAddQuestion);
		Screens.waitFor(() -> count.contentEquals(sum.getText()));
		sum.performClick();
		AddQuestionActivity2 screen = Screens.open(Screens.nextActivity(main));
		// Waits for at least one row, so the opening chapter must have questions.
		Screens.waitFor(() -> rows(screen.addQuestionListFragment1.listView).size() > 0);
		return screen;
	}

	private static MyCollectActivity myCollection() {
		MyMainActivity main = Screens.mainScreen();
		// On the main screen this id opens the collection screen; the next started activity is
		// opened.
		main.findViewById(R.id.rl_btn_list).performClick();
		return Screens.open(Screens.nextActivity(main));
	}

	private static void chooseChapter(AddQuestionActivity2 screen, int index) {
		// Inside the fragment the same id opens the chapter menu fragment, which may not exist
		// until the tap, hence the null check in the wait.
		screen.addQuestionListFragment1.getView().findViewById(R.id.rl_btn_list).performClick();
		Screens.waitFor(() -> screen.addQuestionMenuListFragment1 != null && screen.addQuestionMenuListFragment1.isVisible());
		ListView chapters = screen.addQuestionMenuListFragment1.getView().findViewById(R.id.list1_list);
		shadowOf(chapters).populateItems();
		shadowOf(chapters).performItemClick(index);
	}

	private static void chooseSubject(MyCollectActivity screen, String name) {
		screen.findViewById(R.id.rl_btn_list).performClick();
		// The subject picker is read from the most recent popup window's content.
		PopupWindow popup = shadowOf(Screens.app()).getLatestPopupWindow();
		ListView subjects = (ListView) popup.getContentView();
		shadowOf(subjects).populateItems();
		// Picks the first child whose text contains the name; an absent subject fails with an
		// AssertionError naming it.
		for (int i = 0; i < subjects.getCount(); i++) {
			if (Screens.texts(subjects.getChildAt(i)).contains(name)) {
				shadowOf(subjects).performItemClick(i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	/** Pulls the list down past the refresh height and lets go. */
	private static void pull(ListView list) {
		// All three events share down time t. The finger drags from y=10 to y=400, 390 px within
		// 100 ms, then lifts.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	/** The question rows a list shows now. */
	private static List<View> rows(ListView list) {
		// Populating first makes getChildCount reflect the adapter's items.
		shadowOf(list).populateItems();
		List<View> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only children with a title view count, so header, footer and next-page rows are left
			// out.
			if (list.getChildAt(i).findViewById(R.id.tv_detailtitle) != null) {
				out.add(list.getChildAt(i));
			}
		}
		return out;
	}

	private static void assertRow(View row, String stem, String date, String label) {
		String shown = Screens.texts(row);
		// The whole shown text is the failure message, so a failed check shows what was rendered.
		assertTrue(shown, shown.contains(stem) && shown.contains(date + "\n") && shown.contains(label + "\n"));
	}

	private static void assertHas(String shown, String part) {
		assertTrue(shown, shown.contains(part));
	}

	private static TextView textView(View root, String part) {
		// Depth-first search that returns the first TextView containing the text, or null if none
		// does.
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = textView(((ViewGroup) root).getChildAt(i), part);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens a question's details as the collection list does; waits for the answer. */
	private static QuestionDetailsActivity details(GoodQues q) {
		// Passes the question and its subject the same way the collection list does.
		QuestionDetailsActivity screen = Screens.open(new Intent(Screens.app(), QuestionDetailsActivity.class)
				.putExtra("goodQues", q).putExtra("subjectId", q.getSubjectId()));
		// Any non-empty answer text ends the wait, whether an answer or a message.
		Screens.waitFor(() -> text(screen, R.id.tv_answerdetail).length() > 0);
		return screen;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A chapter's new questions as the server sends them to student01. */
	private static List<GoodQues> page(int bookId, int chapterId, int count) throws Exception {
		// Asks for items 0 to count of the chapter for member 1001 and parses the resultList field
		// into GoodQues objects.
		String body = get("http://api.example/service/snht/znjf/getNewTitlePage/?mid=1001&bookId=" + bookId
				+ "&chapterId=" + chapterId + "&startNum=0&endNum=" + count);
		return JSON.parseArray(JSON.parseObject(body).getString("resultList"), GoodQues.class);
	}

	private static int local(String subject, int quesId) {
		// Counts local rows for member 1001 with the given subject and question id; the subject
		// goes into the where clause as a quoted literal.
		return DbManager.getDb(Screens.app()).findAllByWhere(GoodQues.class,
				"mid=1001 and subjectId='" + subject + "' and quesId=" + quesId).size();
	}

	private static boolean onServer(String subject, int quesId) throws Exception {
		// A plain substring test for the quoted quesId in the server's JSON reply.
		return get("http://api.example/service/snht/znjf/getMyQuesCollectBySubject?mid=1001&subject=" + subject)
				.contains("\"quesId\":\"" + quesId + "\"");
	}

	/** Collects for student01 on the server, as another device would. */
	private static void collectOnServer(String subject, int quesId) throws Exception {
		get("http://api.example/service/home/hques/paperId/?mid=1001&source=5&type=0&paperId=" + quesId + "&subjectId=" + subject);
	}

	private static String get(String url) throws Exception {
		// Reads the whole response body as UTF-8; try-with-resources closes the stream.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
