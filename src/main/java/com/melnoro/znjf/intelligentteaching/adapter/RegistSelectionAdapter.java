/*
 * Shows each string as one inflated row of a registration choice list, creating a new row view on
 * every getView call.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;

import java.util.List;

/**
 * 注册时选择项的adapter
 *
 */
public class RegistSelectionAdapter extends BaseAdapter {

	private List<String> items;
	private Context context;

	public RegistSelectionAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives null as the item and 0 as the id for every position, so the chosen text can be
		// found only by position in the list passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 首先通过View的inflate（）
		View view = View.inflate(context, R.layout.regist_selection_item, null);
		TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		tv_item_name.setText(items.get(position));
		return view;
	}

}
