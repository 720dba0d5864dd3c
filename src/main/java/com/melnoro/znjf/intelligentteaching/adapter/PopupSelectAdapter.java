/*
 * Lists strings in a popup and highlights the row chosen at construction with a different text
 * color and background.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 弹出窗口中选择列表的adapter
 */
public class PopupSelectAdapter extends BaseAdapter {

	private List<String> items;
	private Context context;
	/**
	 * Defaults to 0, so the first row is highlighted when selectedItem is empty or not found.
	 */
	private int selectedIndex;

	public PopupSelectAdapter(Context context, List<String> items, String selectedItem) {
		this.context = context;
		this.items = items;
		if (!StringUtils.isEmpty(selectedItem)) {
			// The loop does not stop on a match, so with duplicate items the last match wins: for
			// [a, b, a] and "a" the index is 2.
			for (int i = 0; i < items.size(); i++) {
				if (selectedItem.equals(items.get(i))) {
					selectedIndex = i;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated anew on every call, so unselected rows need no reset of their color or
		// background.
		View view = View.inflate(context, R.layout.popuwindow_item, null);
		LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_maintile);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_popu_title);
		tv_title.setText(items.get(position));

		if (position == selectedIndex) {
			tv_title.setTextColor(Color.parseColor("#68e3f9"));
			ll_main.setBackgroundResource(R.drawable.popuwindow_default_bg);
		}

		return view;
	}

}
