/*
 * Click handler for the new-question count: at click time it reads the controller's current book,
 * so it follows later book changes. When the count string is exactly "0" it only shows a toast.
 * Otherwise it opens AddQuestionActivity2 with that book, using request code 30.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.content.Intent;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.activity.AddQuestionActivity2;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

class AddQuestionClickListener implements View.OnClickListener {
	private final BookSearchController controller;

	AddQuestionClickListener(BookSearchController instance) {
		controller = instance;
	}

	@Override
	public void onClick(View view) {
		if("0".equals(controller.book.getNewTitleSum())){
			ToastUtils.showToast(controller.activity, "暂无新增试题");
		}else{
			Intent in = new Intent(controller.activity, AddQuestionActivity2.class);
			in.putExtra("book", controller.book);
			controller.activity.startActivityForResult(in, 30);
		}
	}
}
