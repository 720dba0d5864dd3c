/*
 * Runs the home screen where a book is looked up by code. Typed input is upper-cased, checked
 * against a letters, digits and underscore pattern, and passed to a BookSearchController. A code
 * returned from CaptureActivity is cut to its last path segment and searched the same way. The
 * controller receives all the book-info and download views in init. A receiver registered in
 * onCreate and removed in onDestroy listens for download, delete and chapter-count actions. The
 * back key exits the app only on a second press within three seconds.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.collect.BookSearchController;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.support.KeyboardUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.view.MyTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.commons.lang3.StringUtils;

public class MyMainActivity extends BaseActivity {

	TeachingDao dao;
	BookSearchController engine;

	@ViewInject(id = R.id.ll_bookinfo)
	LinearLayout ll_bookinfo;

	@ViewInject(id = R.id.ll_deafultbook)
	LinearLayout ll_deafultbook;

	@ViewInject(id = R.id.tv_bookName)
	TextView tv_bookName;

	@ViewInject(id = R.id.iv_bookImg)
	ImageView iv_bookImg;
	
	@ViewInject(id = R.id.tv_newAddQuestion)
	TextView tv_newAddQuestion;

	@ViewInject(id = R.id.tv_grade)
	TextView tv_grade;

	@ViewInject(id = R.id.tv_subjectt)
	TextView tv_subject;

	@ViewInject(id = R.id.tv_version)
	TextView tv_version;

	@ViewInject(id = R.id.tv_bianzhu)
	TextView tv_bianzhu;

	@ViewInject(id = R.id.et_searchcode)
	EditText et_searchcode;

	@ViewInject(id = R.id.tv_download_linearLayout)
	LinearLayout tv_download_linearLayout;

	@ViewInject(id = R.id.tv_download_img)
	ImageView tv_download_img;

	@ViewInject(id = R.id.tv_download_jar)
	TextView tv_download_jar;

	@ViewInject(id = R.id.tv_down_jar)
	TextView tv_down_jar;

	@ViewInject(click = "tv_oksearch", id = R.id.tv_oksearch)
	public TextView tv_oksearch;

	@ViewInject(click = "iv_twocode", id = R.id.iv_twocode)
	ImageView iv_twocode;

	private BroadcastReceiver receiver;

	@ViewInject(id = R.id.iv_btn_list)
	MyTextView iv_btn_list;
	@ViewInject(id = R.id.iv_btn_details)
	MyTextView iv_btn_details;
	@ViewInject(id = R.id.iv_btn_favorite)
	MyTextView iv_btn_favorite;
    @ViewInject(id = R.id.iv_btn_back)
    MyTextView iv_btn_back;

    @ViewInject(id = R.id.tv_title)
    TextView tv_title;

    @ViewInject(click="ll_btn_back",id=R.id.ll_btn_back)
    LinearLayout ll_btn_back;

    @ViewInject(click = "rl_btn_list", id = R.id.rl_btn_list)
    RelativeLayout rl_btn_list;
	/**
	 * 锁定屏幕返回次数（每次点击后，将值左移一位，最后赋值为当前开机时间，如果和开机时间小于三秒，则退出应用）
	 */
	long[] mHits = new long[2];

	private Intent intent;

	/**
	 * Hides the list, back and title widgets and shows details and favorite in the title bar, then
	 * gives the controller its views before the search box listeners are attached.
	 */
	private void init() {
        iv_btn_list.setVisibility(View.GONE);
        iv_btn_back.setVisibility( View.GONE );
        tv_title.setVisibility(View.GONE);
        iv_btn_details.setVisibility(View.VISIBLE);
        iv_btn_favorite.setVisibility(View.VISIBLE);
		// 初始化书籍引擎
		engine = new BookSearchController(this, iv_bookImg, tv_newAddQuestion, tv_bookName, tv_grade,
				tv_subject, tv_version, tv_bianzhu, ll_deafultbook, ll_bookinfo,
				et_searchcode, tv_download_jar, tv_down_jar,
				tv_download_linearLayout, tv_download_img);
		setListener();

	}

	/**
	 * 注册广播
	 */
	private void registerReceiver() {
		// Four actions are registered here: a download success, two delete actions and a
		// chapter-count change.
		receiver = new MyMainDownloadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("DOWNLOAD_SUCCESS");
		filter.addAction("DeleteAll");
		filter.addAction("DeleteSingle");
		filter.addAction("ChapterSumChange");
		registerReceiver(receiver, filter);
	}

	/**
	 * 设置搜索框监听
	 */
	private void setListener() {
		// 搜索框监听
		et_searchcode.setOnClickListener(new SearchCodeClickListener(this));
		// 搜索框文本监听
		et_searchcode.addTextChangedListener(new SearchCodeTextWatcher(this));
		// 搜索键监听
		et_searchcode
				.setOnEditorActionListener(new SearchEditorActionListener(this));
	};

	public void iv_twocode(View view) {
		intent = new Intent();
		intent.setClass(MyMainActivity.this, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 40 is used here, but onActivityResult tests the result code against 40, so
		// a search happens only when the scanner finishes with result code 40.
		startActivityForResult(intent, 40);
	}

	// 设置
	public void ll_btn_back(View view) {
		intent = new Intent(MyMainActivity.this, SetActivity.class);
		// Settings and the collection page both use request code 30; onActivityResult acts only on
		// result code 40.
		startActivityForResult(intent, 30);
	}

	// 打开收藏页
	public void rl_btn_list(View view) {
		intent = new Intent(MyMainActivity.this, MyCollectActivity.class);
		startActivityForResult(intent, 30);
	}

    // 小写字母转为大写
	public static String exChange(String str) {
		// Upper-cases each character that Character.isLowerCase reports as lowercase and copies
		// the rest, so "ab_3" becomes "AB_3". Null input yields an empty string, which tv_oksearch
		// then rejects as empty.
		StringBuffer sb = new StringBuffer();
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (Character.isLowerCase(c))
					sb.append(Character.toUpperCase(c));
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Accepts one or more ASCII letters, digits or underscores and nothing else: "AB_3" matches,
	 * while "AB-3" and "AB 3" do not.
	 */
	private final String reg = "^[_a-zA-Z0-9]+$";
	Pattern pattern = Pattern.compile(reg);
	// 搜索
	public void tv_oksearch(View view) {
		// Disabled to stop repeat taps. Both rejection branches re-enable it; after a search it
		// stays off until onRestart turns it back on.
		view.setEnabled(false);
		// 隐藏键盘
		KeyboardUtils.hideKeyboard(this, et_searchcode);

		String key = et_searchcode.getText().toString();
		String newKey = exChange(key);
		if (StringUtils.isEmpty(newKey)) {
			ToastUtils.showToast(this, "代码不能为空");
			view.setEnabled(true);
		} else if (pattern.matcher(newKey).matches()) {
			if (newKey.contains("'")) {
				newKey = newKey.replaceAll("'", "");
			}
			// Clears the field and then searches with true as the second argument, whereas scanned
			// codes are searched with false.
			et_searchcode.setText("");
			// 搜索
			engine.search(newKey, true);
		} else {
			ToastUtils.showToast(this, "代码只能输入数字，字母，和下划线");
			view.setEnabled(true);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 40) {
			Bundle bundle = data.getExtras();
			String code = null;
			if (bundle != null) {
				code = bundle.getString("result");
				try {
					// Codes longer than four characters are cut to the part after the last slash,
					// so "a/b/XK12" becomes "XK12"; shorter codes are searched as they are. Any
					// exception here or from the search is swallowed.
					if (code.length() > 4) {
						String[] split = code.split("/");
						code = split[split.length - 1];
					}
					engine.search(code, false);
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// 双击返回键退出应用
		System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
		mHits[mHits.length - 1] = SystemClock.uptimeMillis();
		// Example: a press at 10000 ms gives [0, 10000], 0 is not at least 7000, so the toast
		// shows; a press at 11500 gives [10000, 11500], 10000 is at least 8500, so the app exits.
		if (mHits[0] >= (SystemClock.uptimeMillis() - 3000)) {
			((GloableParams) getApplicationContext()).exitApp();
			finish();
		} else {
			ToastUtils.showToast(this, "再按一次返回键退出");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		dao = new TeachingDaoImpl(this);
		// 窗口大小
		Display display = getWindowManager().getDefaultDisplay();
		// Screen size is stored in static fields on GloableParams for other classes to read.
		GloableParams.screenHeight = display.getHeight();
		GloableParams.screenWidth = display.getWidth();
		registerReceiver();
		init();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-enables the search button that a valid tv_oksearch left disabled, once the user
		// returns to this activity.
		tv_oksearch.setEnabled(true);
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
