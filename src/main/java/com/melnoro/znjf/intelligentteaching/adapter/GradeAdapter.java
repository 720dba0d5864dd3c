/*
 * Lists strings as rows of activity_grade_item, hiding the row image on the last row.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;

import java.util.List;

public class GradeAdapter extends BaseAdapter{
	private Context context;
	private List<String> items;
	public GradeAdapter(Context context,List<String> items){
		this.context=context;
		this.items=items;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * getItem gives null and getItemId gives 0 for every row, so click handlers must read items by
	 * position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is not reused.
		View view = View.inflate(context, R.layout.activity_grade_item, null);
		TextView sub=(TextView) view.findViewById(R.id.tv_item_name);
		// Example with three items: rows 0 and 1 keep the image, and row 2 hides it.
		if(position<items.size()-1)
			sub.setText(items.get(position));
		else{
			ImageView iv=(ImageView) view.findViewById(R.id.iv_imageView);
			iv.setVisibility(View.GONE);
			sub.setText(items.get(position));
		}
		return view;
	}
}
