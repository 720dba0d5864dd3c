/*
 * Feeds a list of strings to a list view, one inflated row per string, with an arrow image shown
 * or hidden by a flag fixed at construction.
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

public class AreaAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;
	private TextView areaText;
	private ImageView arrowIcon;
	/**
	 * Only the value 1 makes the arrow visible; any other value hides it with GONE, so it takes no
	 * layout space.
	 */
	private int showArrow;
	
	public AreaAdapter(Context context,List<String> items,int showArrow) {
		this.context = context;
		this.items = items;
		this.showArrow = showArrow;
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
		// A fresh row is inflated on every call and convertView is ignored, so areaText and
		// arrowIcon point at the row just built when it is filled in below.
		View view = View.inflate(context, R.layout.activity_areaitem, null);
		// 通过findViewById方法，获取控件
		areaText = (TextView) view.findViewById(R.id.tv_aera);
		arrowIcon = (ImageView) view.findViewById(R.id.iv_jiantou);
		if(showArrow == 1){
			arrowIcon.setVisibility(View.VISIBLE);
		}else{
			arrowIcon.setVisibility(View.GONE);
		}
		areaText.setText(new StringBuilder().append(items.get(position)));
		return view;
	}

}
