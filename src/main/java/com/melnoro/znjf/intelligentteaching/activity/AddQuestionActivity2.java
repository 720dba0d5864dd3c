/*
 * Hosts the add-question screen as two fragments in one container: a question list (tab 0) and a
 * chapter list (tab 1) shown over it. onCreate reads the "book" extra and builds a
 * NewQuestionPresenter with it and one HTTP client. It then adds the question fragment and asks
 * the presenter for chapters behind a progress dialog. The chapter fragment is built on first
 * demand from the presenter's chapters and current index, so tab 1 depends on loaded data.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.collect.NewQuestionPresenter;
import com.melnoro.znjf.intelligentteaching.addquestion.AddQuestionFragment;
import com.melnoro.znjf.intelligentteaching.addquestion.ChapterListFragment;
import com.melnoro.znjf.intelligentteaching.support.Logger;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

@SuppressLint({ "CutPasteId", "NewApi" })
public class AddQuestionActivity2 extends FragmentActivity {
	
	private FinalHttp http;
	private FragmentManager fragmentManager;
	// Holds the chapters and current index that tab 1 reads when it builds the chapter fragment.
	public NewQuestionPresenter addQuestionEngine2;
	public AddQuestionFragment addQuestionListFragment1; // 添加试题
	public ChapterListFragment addQuestionMenuListFragment1;
	private Book book;
	// The list handed to the question fragment when it is first built.
	private List<GoodQues> goodQueList = new ArrayList<GoodQues>();
	public boolean isRefresh = false;

	private void initView() {
		setTabSelection(0);
	}

	private void intDate() {
		Logger.logInfo("sx------>" + book.getSubjectId() + "bookId="
				+ book.getBookId());
		// Without a network only a toast appears and no chapter load starts.
		if (NetworkUtils.isNetworkAvailable(AddQuestionActivity2.this)) {
			// This class dismisses the dialog only when back ends the activity.
			ProgressDialogUtils.showDialog(AddQuestionActivity2.this);
			addQuestionEngine2.loadChapters();
		} else {
			ToastUtils.showToast(AddQuestionActivity2.this, "请开启网络");
		}
	}

	public List<GoodQues> getGoodQueList() {
		return goodQueList;
	}

	public void ll_btn_back() {
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addquesttion_activity2);

		GloableParams g = (GloableParams) getApplicationContext();
		g.addActivity(this);

		fragmentManager = getSupportFragmentManager();

		book = (Book) getIntent().getExtras().getSerializable("book");
		http = new FinalHttp();
		addQuestionEngine2 = new NewQuestionPresenter(
				AddQuestionActivity2.this, book, http);
		initView();
		intDate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys get default handling; the back key is decided here.
		boolean bl_ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the chapter list is showing, back returns to the question list and is consumed
			// instead of leaving.
			if (addQuestionMenuListFragment1 != null
					&& !addQuestionMenuListFragment1.isHidden()) {
				setTabSelection(0);
				bl_ret = true;
			} else {
				setResult(RESULT_OK, new Intent());
				finish();
				// Closes any progress dialog still shown from the chapter load.
				ProgressDialogUtils.dismissDialog();
			}
			break;

		default:
			bl_ret = super.onKeyDown(keyCode, event);
			break;
		}
		return bl_ret;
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

	@Override
	protected void onStop() {
		super.onStop();

	}

	public void setGoodQueList(List<GoodQues> goodQueList) {
		this.goodQueList = goodQueList;
	}

	public void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (index) {
		case 0:
			// The first call adds the question fragment. Later calls hide the chapter fragment,
			// show the question list and turn off the chapter fragment's enter animation.
			if (null == addQuestionListFragment1) {

				addQuestionListFragment1 = new AddQuestionFragment();
				addQuestionListFragment1.setup(AddQuestionActivity2.this,
						goodQueList, book);
				transaction.add(R.id.addquesttion_fragment,
						addQuestionListFragment1);
			} else {
				transaction.hide(addQuestionMenuListFragment1);
				transaction.show(addQuestionListFragment1);
				addQuestionMenuListFragment1.setEnterAnimation(false);
			}
			break;
		case 1:
			// Built once from the presenter's chapters and current index, then only shown again
			// with its enter animation on.
			if (null == addQuestionMenuListFragment1) {
				addQuestionMenuListFragment1 = new ChapterListFragment();
				addQuestionMenuListFragment1.setup(
						addQuestionEngine2.chapters,
						AddQuestionActivity2.this, 0);
				addQuestionMenuListFragment1.setEnterAnimation(true);
				addQuestionMenuListFragment1
						.setSelectedIndex(addQuestionEngine2
								.getCurrentIndex());
				transaction.add(R.id.addquesttion_fragment,
						addQuestionMenuListFragment1);

			} else {
				addQuestionMenuListFragment1.setEnterAnimation(true);
				transaction.show(addQuestionMenuListFragment1);
			}
			break;
		}
		// Allows committing after the activity state is saved, accepting that this change may be
		// lost on restore.
		transaction.commitAllowingStateLoss();
	}

}
