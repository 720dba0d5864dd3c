/*
 * Lists a book's chapters for download through a DownloadChapterManager created in onCreate with
 * the list and the select-all checkbox. initGetData takes the book id and subject from a Book,
 * Video or GoodQues extra. It then either loads chapters directly or first fetches the book by id
 * over HTTP. The title bar toggles an edit mode for deleting chapters. A receiver registered in
 * onCreate and removed in onDestroy takes download-progress and Wi-Fi state broadcasts.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.collect.DownloadChapterManager;
import com.melnoro.znjf.intelligentteaching.support.Logger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class NewDownloadActivity extends BaseActivity {

	@ViewInject(id = R.id.no_space)
	LinearLayout no_space;

	@ViewInject(id = R.id.question_downloadding_list)
	ListView question_downloadding_list;
	// 下载引擎
	DownloadChapterManager engine;

	private int bookId;

	@ViewInject(id = R.id.tv_title)
	TextView tv_title;

	@ViewInject(id = R.id.downloadding_all,click="downloadding_all")
	CheckBox downloadding_all;

	@ViewInject(click = "activity_question_downloadding_bottom", id = R.id.activity_question_downloadding_bottom)
	RelativeLayout activity_question_downloadding_bottom;

	@ViewInject(click = "ll_btn_back", id = R.id.ll_btn_back)
	RelativeLayout ll_btn_back;
	@ViewInject(click = "tv_ok", id = R.id.tv_ok)
	TextView tv_ok;
	@ViewInject(click = "tv_subject", id = R.id.tv_subject)
	ImageView tv_subject;
	@ViewInject(click = "iv_btn_list", id = R.id.iv_btn_list)
	TextView iv_btn_list;
	private String subject;
    private BroadcastReceiver receiver;
	Book book;
	// 从网络获取章节
	final void initNetData(Book book) {
		// Relies on bookId and subject already set by initGetData and on engine existing, which
		// onCreate ensures by building it first.
		engine.loadChapters(bookId, subject, book);
	}

	/**
	 * 注册广播
	 *
	 * */
	private void registerReceiver() {
		// Nine actions are registered, covering download start, progress, success, failure and
		// stop, a video-info failure, and three Wi-Fi state changes.
		receiver = new NewDownloadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("DOWNLOAD_START");
		filter.addAction("DOWNLOAD_LOADING");
		filter.addAction("DOWNLOAD_SUCCESS");
		filter.addAction("DOWNLOAD_FAILURE");
		filter.addAction("DOWNLOAD_STOP");
		filter.addAction("SendVideoInfoFailBroadcast");
		filter.addAction("isNoWIFIState");
		filter.addAction("isWIFIState");
        filter.addAction("WifiStateAfterDataChange");
		registerReceiver(receiver, filter);
	}

    // 初始化获取数据
	public void initGetData() {
		// 获取章节id，书籍id，book，video对象
		book = (Book) getIntent().getExtras().getSerializable("book");
		Video video = (Video) getIntent().getSerializableExtra("video");
		// A Book extra takes priority, then a Video, then a GoodQues; with none of the three,
		// bookId stays 0 and subject stays null.
		GoodQues goodQues = (GoodQues) getIntent().getSerializableExtra(
				"goodQues");
         //由视频中心跳转至下载页面
        if (book==null&&video!=null){
            bookId = video.getBookId();
            // For a Video, the subject falls back to getSubjectId when getSubject returns null.
            if (video.getSubject() != null) {
                subject = video.getSubject();
            } else {
                subject = video.getSubjectId();
            }
        }else if (book==null&&goodQues!=null){
            bookId = goodQues.getBookId();
            subject = goodQues.getSubjectId();
        }else if (book!=null){
            bookId = book.getBookId();
            subject = book.getSubjectId();
        }
		// 根据获取章节id，书籍id来获取book对象
		if (book == null||book.getBookName()==null) {
			// Runs when no Book was passed or the Book has no name, for example when coming from a
			// Video. The request uses the resolved bookId, which is 0 if no extra supplied one,
			// and the response goes to a BookInfoCallBack given this activity.
			String url = "http://api.example/service/snht/znjf/getBookById?bookId=" + bookId;
			Logger.logInfo("url-->" + url);
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.get(url, new BookInfoCallBack(this));
		} else {
			// With a named Book, the title is set and chapters load at once with no extra request.
			tv_title.setText(book.getBookName());
			initNetData(book);
		}
	}

	public void iv_btn_list(View view) {
		// This button is visible only in edit mode, where tv_subject shows it, and it deletes all
		// chapters through the manager.
		engine.deleteAllChapters();
	}

	public void downloadding_all(View view) {
		engine.startAllDownloads();
	}

	public void ll_btn_back(View view) {
		finish();
	}

	// 删除
	public void tv_subject(View view) {
		// Enters edit mode by hiding back, title and the bottom bar, showing the delete-all button
		// and labelling tv_ok "完成". onBackPressed reads tv_subject being GONE as the sign that
		// edit mode is on.
		tv_subject.setVisibility(View.GONE);
		iv_btn_list.setVisibility(View.VISIBLE);
		iv_btn_list.setText("全部删除");
		tv_ok.setText("完成");
		ll_btn_back.setVisibility(View.GONE);
		activity_question_downloadding_bottom.setVisibility(View.GONE);
		tv_title.setVisibility(View.GONE);
		engine.setEditMode(true);

	}

	// 完成
	public void tv_ok(View view) {
		// Reverses exactly the view changes made by tv_subject. onBackPressed repeats the same
		// steps, so a change to one of these three blocks must be copied to the others.
		tv_subject.setVisibility(View.VISIBLE);
		iv_btn_list.setVisibility(View.GONE);
		tv_ok.setText("");
		ll_btn_back.setVisibility(View.VISIBLE);
		activity_question_downloadding_bottom.setVisibility(View.VISIBLE);
		tv_title.setVisibility(View.VISIBLE);
		engine.setEditMode(false);

	}

	@Override
	public void onBackPressed() {
		// Back first leaves edit mode and only closes the page on a press made outside it.
		if (tv_subject.getVisibility() == View.GONE) {
			tv_subject.setVisibility(View.VISIBLE);
			iv_btn_list.setVisibility(View.GONE);
			tv_ok.setText("");
			ll_btn_back.setVisibility(View.VISIBLE);
			activity_question_downloadding_bottom.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.VISIBLE);
			engine.setEditMode(false);
		} else {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionsdownloading);
		// 创建下载引擎
		engine = new DownloadChapterManager(NewDownloadActivity.this,
				question_downloadding_list, downloadding_all);
		// The engine is built before this call and before initGetData, since initGetData may call
		// engine.loadChapters straight away.
		registerReceiver();
		initGetData();
	}

	@Override
	protected void onDestroy() {
		try {
			// Any exception from unregistering is ignored so that super.onDestroy still runs.
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
