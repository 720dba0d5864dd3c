/*
 * Lets the user pick one teaching-aid book for a video. The book list and the video come as
 * Serializable extras, and duplicates are dropped before the list is shown, so click positions
 * match the rows the adapter draws. A picked book is saved or refreshed through TeachingDao with
 * the current time and the video's subject. It is then passed to NewDownloadActivity, and this
 * screen closes.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.adapter.BookChooseAdapter;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.view.MyTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ChooseBookActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	List<Book> bookList;
	BookChooseAdapter chooseBookAdapter;
	TeachingDao dao;
	ListView choose_book_list;
	Video video;
	@ViewInject(id = R.id.iv_btn_back)
	MyTextView iv_btn_back;
	@ViewInject(id = R.id.tv_cancel)
	TextView tv_cancel;
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.ll_btn_back, click = "ll_btn_back")
	LinearLayout ll_btn_back;

	/**
	 * Replaces the back arrow with white "cancel" text; tapping the back area still runs
	 * ll_btn_back.
	 */
	private void changeBack() {
		tv_cancel.setVisibility(View.VISIBLE);
		tv_cancel.setText("取消");
		tv_cancel.setTextColor(Color.WHITE);
		iv_btn_back.setVisibility(View.GONE);
	}

	private void init() {

		tv_title.setText("选择教辅书");
		changeBack();

		bookList = (List<Book>) getIntent().getExtras().getSerializable("bookList");
		video = (Video) getIntent().getExtras().getSerializable("video");

		// Removes in place every later book with the same bookId and subjectId; j-- keeps the scan
		// on the element that moved into slot j. Example: (1,a),(2,a),(1,a) becomes (1,a),(2,a).
		for (int i = 0; i < bookList.size(); i++) {
			Book book1 = bookList.get(i);
			for (int j = i + 1; j < bookList.size(); j++) {
				Book book2 = bookList.get(j);
				if (book1.getBookId() == book2.getBookId() && book1.getSubjectId().equals(book2.getSubjectId())) {
					bookList.remove(j);
					j--;
				}
			}
		}

		choose_book_list = (ListView) findViewById(R.id.choose_book_list);
		chooseBookAdapter = new BookChooseAdapter(this, bookList);
		choose_book_list.setAdapter(chooseBookAdapter);
		choose_book_list.setOnItemClickListener(this);

		// onItemClick reaches saveBook, which needs this DAO.
		dao = new TeachingDaoImpl(this);

	}

	private void saveBook(Book book) {
		// Like BookItemClickListener, the book takes the subject of the video it was chosen for.
		if (video != null && video.getSubject() != null) {
			book.setSubjectId(video.getSubject());
		}
		// An existing row is reloaded by bookId and only its createTime is updated; a new book is
		// saved whole with the current time.
		if (dao.hasBook(book)) {
			Book b = dao.getBook(book.getBookId());
			b.setCreateTime(new Date());
			dao.updateBook(b);
		} else {
			book.setCreateTime(new Date());
			dao.saveBook(book);
		}
	}

	public void ll_btn_back(View view) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosebook);
		init();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book book = bookList.get(position);
		saveBook(book);
		Intent intent = new Intent(ChooseBookActivity.this, NewDownloadActivity.class);
		intent.putExtra("book", book);
		startActivity(intent);
		// Finishing keeps this picker out of the back stack once a choice is made.
		this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
