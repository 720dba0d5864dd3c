/*
 * Shows a titled list of strings supplied by the launching Intent so the user can pick one.
 * onCreate reads the title and list extras, wraps the list in RegistSelectionAdapter and hands
 * item clicks to RegistSelectionItemClickListener; the back button finishes the activity.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.adapter.RegistSelectionAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class RegistSelectionActivity extends BaseActivity {
	@ViewInject(id = R.id.bt_back,click="bt_back")
	Button bt_back;
	@ViewInject(id = R.id.tv_title_text)
	TextView mTitle;
	@ViewInject(id = R.id.lv_selection)
	ListView mListView;

	List<String> itemList;

	public void bt_back(View view) {
		finish();
	}

	@Override
	@SuppressLint({ "InlinedApi", "NewApi" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_selection_activity);
		String title = getIntent().getStringExtra("title");
		
		mTitle.setText(title);
			// The list extra is cast unchecked to List<String>, so the sender must put a
			// serializable list of strings.
			itemList = (List<String>) getIntent().getSerializableExtra("list");
		
		RegistSelectionAdapter adapter = new RegistSelectionAdapter(this,
				itemList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new RegistSelectionItemClickListener(
				this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking is paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
