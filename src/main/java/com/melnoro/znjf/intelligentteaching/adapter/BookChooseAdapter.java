/*
 * Adapts a list of Book objects into rows that each show one label for the book. Rows are recycled
 * through convertView, with a BookChooseHolder stored as the view tag, so findViewById runs only
 * when a row is first inflated.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.support.BookLabelUtils;
import com.melnoro.znjf.intelligentteaching.support.SubjectNames;

import java.util.List;

/**
 * 选择教材对应适配器
 *
 */
public class BookChooseAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<Book> books;

	public BookChooseAdapter(Activity activity, List<Book> books) {
		this.activity = activity;
		this.books = books;
	}


	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookChooseHolder holder;
		if(convertView == null){
			convertView = View.inflate(activity, R.layout.adapter_choosebook_item, null);
			holder = new BookChooseHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_chooseBook);
			convertView.setTag(holder);
		}else{
			holder = (BookChooseHolder) convertView.getTag();
		}
		Book book = books.get(position);
		// For subject types 3 and 4 the label is the book name, a dash and the type label; for
		// every other type the subject name from SubjectNames goes between the dash and the type
		// label, as name + "-" + subject + type label.
		if(book.getSubjectType() == 3 || book.getSubjectType() == 4){
			holder.nameText.setText(book.getBookName() + "-"+BookLabelUtils.getBookTypeLabel(book));
		}else{
			holder.nameText.setText(book.getBookName() + "-"+SubjectNames.getSubjectName(book.getSubjectId())+ BookLabelUtils.getBookTypeLabel(book));
		}
		return convertView;
	}
}
