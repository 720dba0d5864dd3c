/*
 * Shows the chapters of one book in an expandable list for adding questions. The book arrives as
 * the Serializable "book" extra, and a BookChapterLoader given the list view and a new HTTP client
 * fills the list. The list button in the title bar is hidden, and the analytics agent is told of
 * each pause and resume.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.collect.BookChapterLoader;
import com.melnoro.znjf.intelligentteaching.support.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class AddQuestionActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.ll_btn_back, click = "ll_btn_back")
	LinearLayout ll_btn_back;
	@ViewInject(id = R.id.rl_btn_list, click = "rl_btn_list")
	RelativeLayout rl_btn_list;
	@ViewInject(id = R.id.elv_addQuestion)
	ExpandableListView elv_addQuestion;
	List<String> groups=new ArrayList<String>();
	List<String> childrens=new ArrayList<String>();
	List<List<String>> totals=new ArrayList<List<String>>();

	public void ll_btn_back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addquesttion_activity);
		FinalHttp http = new FinalHttp();
		rl_btn_list.setVisibility(View.GONE);
		tv_title.setText("新增试题");
		// Throws if the activity starts without extras or without a "book" entry.
		Book book = (Book) getIntent().getExtras().getSerializable("book");
		Logger.logInfo("sx--->"+book.getSubjectId()+"bookId="+book.getBookId());
		// Null removes the default expand and collapse arrow from group rows.
		elv_addQuestion.setGroupIndicator(null);
		// The loader is not kept in a field; the activity only hands it the view, book and client.
		new BookChapterLoader(AddQuestionActivity.this, elv_addQuestion, book,
				http);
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

	public void rl_btn_list(View view) {
		startActivity(new Intent(AddQuestionActivity.this, SetActivity.class));
	}

}
