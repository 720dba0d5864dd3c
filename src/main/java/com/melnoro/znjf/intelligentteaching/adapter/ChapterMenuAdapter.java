/*
 * Lists chapters as menu rows showing a title and a count followed by the unit 道, with a check
 * icon on the row whose position equals selectedIndex, or on none if no position matches.
 * setSelectedIndex moves that mark and calls notifyDataSetChanged so the list redraws. Rows are
 * recycled through a ChapterMenuHolder kept in the view tag.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;

import java.util.List;

/**
 * 章节菜单的adapter
 */
public class ChapterMenuAdapter extends BaseAdapter {

	private List<ChapterInfo> chapters;
	private int selectedIndex;//被选中的index， holder的checkedicon就是在position==selectedIndex时显示的
	private Context context;



	public ChapterMenuAdapter(Context context, List<ChapterInfo> chapters, int selectedIndex) {
		this.chapters = chapters;
		this.selectedIndex = selectedIndex;
		this.context = context;
	}

	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	/**
	 * Works on the text already set on textView and ignores originTitle. When the text is longer
	 * than 8 characters, the first 9 are kept and "..." is appended, so a 12-character title
	 * becomes 9 characters plus "..."; titles of 8 or fewer characters are left as they are.
	 */
	public void trimTitle(String originTitle,TextView textView){
		if(textView.getText().length()>8){
			CharSequence chapter_trim_title  = textView.getText().subSequence(0, 9);
			textView.setText("");
			textView.append(chapter_trim_title);
			textView.append("...");
		}
	}
	
	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChapterMenuHolder menuHolder ;
		if(convertView == null){
			convertView =  View.inflate(context, R.layout.questionmenu_item2, null);
			menuHolder = new ChapterMenuHolder(this);
			menuHolder.titleText = (TextView) convertView.findViewById(R.id.questionmenu_addtitle);
			menuHolder.numText = (TextView) convertView.findViewById(R.id.questionmenu_num);
			menuHolder.layout = (LinearLayout) convertView.findViewById(R.id.questionmenu_linearlayout);
			menuHolder.checkedIcon = (ImageView) convertView.findViewById(R.id.questionmenu_checked);
			convertView.setTag(menuHolder);
		}else{
			menuHolder = (ChapterMenuHolder) convertView.getTag();
		}
		//选中的那一个显示右侧的钩钩
		if(selectedIndex == position){
			menuHolder.checkedIcon.setVisibility(View.VISIBLE);
		}else{
			menuHolder.checkedIcon.setVisibility(View.GONE);
		}
		//显示标题和道数
		menuHolder.titleText.setText(chapters.get(position).getChapterName());
		// Must run after setText on the line above, because trimTitle reads its input from the
		// TextView.
		trimTitle(chapters.get(position).getChapterName(),menuHolder.titleText);
		menuHolder.numText.setText(chapters.get(position).getSums() +"道");
		return convertView;
	}
}
