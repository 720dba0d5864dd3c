/*
 * Loads a book's chapters that have new questions, then requests one page of questions per chapter
 * in turn, and builds the expandable chapter list once the index has run past the last chapter.
 * The constructor starts the chain at once: loadChapterList fetches the list through
 * ChapterListCallBack, which stores it in chapters and calls loadChapterPage with type 0.
 * chapterIndex is the shared position between calls, and each page request goes through the shared
 * FinalHttp with a GoodQuesCallback. The progress dialog shown at the start is closed when the
 * adapter is installed or when loading fails.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.content.Context;
import android.widget.ExpandableListView;

import com.melnoro.znjf.intelligentteaching.adapter.ChapterQuestionAdapter;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.support.Logger;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.support.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

public class BookChapterLoader {

	Context context;

	private ExpandableListView listView;
	Book book;
	List<ChapterInfo> chapters;
	/**
	 * Handed to ChapterQuestionAdapter together with chapters; it starts empty rather than null.
	 */
	Map<String, List<GoodQues>> chapterQuestions = new HashMap<String, List<GoodQues>>();

	private int userId;
	private FinalHttp http;


	/**
	 * Position in chapters of the chapter whose page is requested next.
	 */
	int chapterIndex = 0;

	public BookChapterLoader(Context context, ExpandableListView listView,
			Book book, FinalHttp http) {
		this.context = context;
		this.listView = listView;
		this.book = book;
		// Read once at construction and sent as the mid parameter of every page request.
		this.userId = UserManager.getInstance().getUserMid(context);
		this.http = http;

		loadChapterList();
	}

	private void loadChapterList() {
		// With no book, only a toast is shown; no dialog opens and no request is made.
		if (book == null) {
			ToastUtils.showToast(context, "此书没有新增试题");
		} else {
			ProgressDialogUtils.showDialog(context);
			String url = "http://teaching.example/service/snht/znjf/getNewTitleChapter/?bookId="
					+ book.getBookId() + "&subjectId=" + book.getSubjectId();
			Logger.logDebug("url1=====》" + url);
			http.get(url, new ChapterListCallBack(this));
		}
	}

	/**
	 * Type 0 restarts at the first chapter and type 1 advances one; any other type re-requests the
	 * current chapter. With 3 chapters, after indices 0, 1 and 2 a type-1 call makes the index 3,
	 * so the adapter is built instead of a fourth request.
	 */
	final void loadChapterPage(List<ChapterInfo> chapters, int type) {
		if (type == 0) {
			chapterIndex = 0;
		} else if (type == 1) {
			chapterIndex++;
		}

		if (chapterIndex >= chapters.size()) {
			if (chapterQuestions == null) {
				ProgressDialogUtils.dismissDialog();
				ToastUtils.showToast(context, "网络数据加载失败！");
			} else {

				// The expand listener is registered before the adapter is set.
				listView.setOnGroupExpandListener(new ChapterExpandListener(this));

				ChapterQuestionAdapter adapter = new ChapterQuestionAdapter(
						context, this.chapters, chapterQuestions, listView, book,
						userId, http);
				listView.setAdapter(adapter);
				ProgressDialogUtils.dismissDialog();

			}
		} else {

			int chapterId = this.chapters.get(chapterIndex).getChapterId();

			// 分页参数
			int startNum = 0;
			// Every chapter request asks for the same fixed range 0 to 10; no later page is
			// requested here.
			int endNum = 10;

			String pageUrl = "http://teaching.example/service/snht/znjf/getNewTitlePage/"
					+ "?mid=" + userId + "&subjectId=" + book.getSubjectId()
					+ "&bookId=" + book.getBookId() + "&chapterId=" + chapterId
					+ "&startNum=" + startNum + "&endNum=" + endNum;
			Logger.logInfo("pageUrl---->" + pageUrl);
			http.get(pageUrl, new GoodQuesCallback(this, chapters));
		}
	}

}
