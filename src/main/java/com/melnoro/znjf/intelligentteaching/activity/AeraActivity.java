/*
 * Lets the user pick an area, starting from provinces. onCreate reads every city row with parent 0
 * from ProvinceDatabase into two parallel lists, with the name and id of a row at the same index,
 * and shows the names through AreaAdapter. Taps go to an AreaItemClickListener built on this
 * activity. The count field records how many levels deep the list is. The back button and the back
 * key both finish at 0; otherwise they restore the province list and title and step count down by
 * one.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.adapter.AreaAdapter;
import com.melnoro.znjf.intelligentteaching.db.ProvinceDatabase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class AeraActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.ll_btn_back, click = "ll_btn_back")
	LinearLayout ll_btn_back;
	@ViewInject(id = R.id.rl_btn_list)
	RelativeLayout rl_btn_list;
	@ViewInject(id = R.id.lv_aera)
	ListView lv_aera;

	/**
	 * Kept in a field after the province query; this class does not close it.
	 */
	SQLiteDatabase db;
	List<String> provinces;
	List<Integer> provinceId;
	AreaAdapter adapter;
	int tempPosition;
	int count;

	private void init() {
		adapter = new AreaAdapter(this, provinces, 1);
		lv_aera.setAdapter(adapter);
		lv_aera.setOnItemClickListener(new AreaItemClickListener(this));
	}

	public void ll_btn_back(View view) {
		// Example: from a deeper list with count 1, back redraws provinces and sets count to 0; a
		// second back finishes.
		if (count == 0) {
			finish();
		} else {
			adapter = new AreaAdapter(this, provinces, 1);
			lv_aera.setAdapter(adapter);
			tv_title.setText("省份");
			count--;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aera);
		
		rl_btn_list.setVisibility(View.INVISIBLE);
		tv_title.setText("省份");

		ProvinceDatabase provinceDatabase = new ProvinceDatabase(this);
		db = provinceDatabase.getDatabase();
		Cursor cursor = db.rawQuery("select id,name from city where parent=0", null);

		provinces = new ArrayList<String>();
		provinceId = new ArrayList<Integer>();
		// Columns are looked up by name for each row, so the query's column order does not matter.
		while (cursor.moveToNext()) {
			int index = cursor.getColumnIndex("name");
			int index1 = cursor.getColumnIndex("id");
			provinces.add(cursor.getString(index));
			provinceId.add(cursor.getInt(index1));
		}
		cursor.close();

		init();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true, so back is consumed whether it finishes or steps up a level.
		boolean bl_ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (count == 0) {
				finish();
			} else {
				adapter = new AreaAdapter(this, provinces, 1);
				lv_aera.setAdapter(adapter);
				tv_title.setText("省份");
				count--;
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

}
