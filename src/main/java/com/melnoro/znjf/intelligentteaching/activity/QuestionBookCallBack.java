/*
 * Handles the book-list reply for QuestionDetailsActivity and picks the next screen by how many
 * books arrive. The progress dialog is dismissed in every outcome. The JSON array is parsed into
 * Book objects. More than one book opens ChooseBookActivity with the whole list and the activity's
 * subjectId. Exactly one book opens NewDownloadActivity for a result with request code 20. Empty
 * text or "[]" shows a no-data toast, and a network failure shows a connection-error toast.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class QuestionBookCallBack  extends AjaxCallBack{
	final QuestionDetailsActivity activity;
	QuestionBookCallBack(QuestionDetailsActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object t) {
		handleBookList((String)t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		ProgressDialogUtils.dismissDialog();
		ToastUtils.showToast(activity, "网络连接失败，请检查网络");
	}
	
	public void handleBookList(String t){
		ProgressDialogUtils.dismissDialog();
		// "[]" is compared as text, so an empty array never reaches the parser.
		if(!StringUtils.isEmpty(t) && !"[]".equals(t)){
			List<Book> bookMars = JSON.parseArray(t, Book.class);
			if(bookMars.size()>1){
				Intent in=new Intent();
				in.setClass(activity, ChooseBookActivity.class);
				in.putExtra("bookList", (Serializable)bookMars);
				in.putExtra("subjectId", activity.subjectId);
				activity.startActivity(in);
			}else{
				Intent in=new Intent();
				in.setClass(activity, NewDownloadActivity.class);
				if(bookMars!=null&&bookMars.size()>0)
				in.putExtra("book", (Serializable)bookMars.get(0));
				activity.startActivityForResult(in, 20);
			}
			
		}else{
			ToastUtils.showToast(activity, "没有获取到数据！");
		}
	}
}
