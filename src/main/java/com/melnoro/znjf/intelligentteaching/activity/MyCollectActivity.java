/*
 * Lists the user's collected questions by subject. The activity owns the subject picker and hands
 * the list, the loading image and the empty view to MyCollectPresenter, which it tells of each
 * subject change. The picker is a popup ListView built on every press, and its adapter receives
 * the subject name currently shown. A pick goes through choiceFlag, which maps the chosen name
 * back to its code by position.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.adapter.PopupSelectAdapter;
import com.melnoro.znjf.intelligentteaching.collect.MyCollectPresenter;
import com.melnoro.znjf.intelligentteaching.support.DensityUtil;
import com.melnoro.znjf.intelligentteaching.support.SubjectNames;
import com.melnoro.znjf.intelligentteaching.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的收藏：按学科列出收藏的试题
 */
public class MyCollectActivity extends BaseActivity {

	@ViewInject(id = R.id.ll_btn_back, click = "ll_btn_back")
	LinearLayout ll_btn_back;
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.rl_btn_list, click = "rl_btn_list")
	RelativeLayout rl_btn_list;
	@ViewInject(id = R.id.tv_subject)
	TextView tv_subject;// 当前学科
	@ViewInject(id = R.id.lv_collect)
	XListView lv_collect;
	@ViewInject(id = R.id.iv_loading)
	ImageView iv_loading;
	@ViewInject(id = R.id.rl_empty)
	RelativeLayout rl_empty;

	/**
	 * Subject codes in popup order; itemList holds their names at the same positions.
	 */
	private static final String[] SUBJECT_CODES = { "YW", "SX", "YY", "WL", "HX", "SW", "DL", "LS", "ZZ" };
	List<String> itemList = new ArrayList<String>();
	MyCollectPresenter presenter;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		for (String code : SUBJECT_CODES) {
			itemList.add(SubjectNames.getSubjectName(code));
		}
		tv_title.setText("我的收藏");
		// The presenter starts on YW, so the label starts on its name.
		tv_subject.setText(itemList.get(0));
		presenter = new MyCollectPresenter(this, lv_collect, iv_loading, rl_empty, new FinalHttp());
	}

	public void ll_btn_back(View view) {
		finish();
	}

	// 选择学科
	public void rl_btn_list(View view) {
		// A fresh list and popup are built on every press; popupWindow keeps only the latest,
		// which choiceFlag dismisses.
		ListView listView = new ListView(this);
		listView.setAdapter(new PopupSelectAdapter(this, itemList, tv_subject.getText().toString()));
		listView.setOnItemClickListener(new MyCollectItemClickListener(this));
		listView.setOnItemSelectedListener(new MyCollectItemSelectListener(this));
		// Width is 120 dp converted to pixels and height wraps the list. Because the popup is
		// focusable and has a background, a touch outside it or the back key closes it.
		popupWindow = new PopupWindow(listView, DensityUtil.dp2px(this, 120),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.showAsDropDown(view);
	}

	void choiceFlag(String flag) {
		// popupWindow is null until rl_btn_list has run, so this must follow a shown popup.
		popupWindow.dismiss();
		tv_subject.setText(flag);
		// indexOf returns the first matching name, so if two codes shared a name the first code
		// would win. A pick at position 3 maps to WL.
		presenter.setSubject(SUBJECT_CODES[itemList.indexOf(flag)]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
