/*
 * Handles the reply to a new-question-count request for BookSearchController's current book, where
 * the response body is the count as a string. On success it fills the book detail views (cover,
 * name, grade, subject, edition, count), swaps the search layout for the book layout, inserts or
 * refreshes the book in the local store, shows chapter download progress and wires the download
 * button. On failure it shows a toast and closes the progress dialog.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.support.BookLabelUtils;
import com.melnoro.znjf.intelligentteaching.support.DensityUtil;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.Date;

import net.tsz.afinal.http.AjaxCallBack;

class BookInfoCallBack extends AjaxCallBack {

	final BookSearchController page;


	BookInfoCallBack(BookSearchController page) {
		super();
		this.page = page;
	}

	@Override
	public void onSuccess(Object t) {
		updateBookView((String) t);
	}

	public void updateBookView(String newQuestionCount) {

		// 加载封面
		String imgUrl = "http://teaching.example"
				+ page.book.getImgPath();
		// The cover is requested at 100 by 160 dp converted to pixels, with the same placeholder
		// bitmap passed for both bitmap arguments.
		page.imageLoader.display(page.cover, imgUrl,
				DensityUtil.dpToPx(page.activity, 100),
				DensityUtil.dpToPx(page.activity, 160), page.placeholderBitmap,
				page.placeholderBitmap);

		// 隐藏输入界面，显示搜索到的书本界面
		page.searchLayout.setVisibility(View.GONE);
		page.bookLayout.setVisibility(View.VISIBLE);

		// 显示新增多少道试题
		page.book.setNewTitleSum(newQuestionCount);
		page.newTitleSumView.setText(page.book.getNewTitleSum());
		page.newTitleSumView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		ProgressDialogUtils.dismissDialog();
		page.searchInput.setCursorVisible(false);
		// The member id is set before saving so a newly inserted row carries it.
		page.book.setUmid(page.memberId);

		TeachingDao teachingDao = new TeachingDaoImpl(page.activity);
		// An existing row is reloaded and refreshed with a new time, member id and count;
		// otherwise page.book itself is inserted. In the first case page.book stays the in-memory
		// object and is not replaced by the stored row.
		if (teachingDao.hasBook(page.book)) {
			Book book = teachingDao.getBook(page.book.getBookId());
			book.setCreateTime(new Date());
			book.setUmid(page.memberId);
			book.setNewTitleSum(newQuestionCount);
			teachingDao.updateBook(book);
		} else {
			page.book.setCreateTime(new Date());
			teachingDao.saveBook(page.book);
		}

		page.bookNameView
				.setText("书名：" + page.book.getBookName());
		// Only grades 1 to 3 map to labels; any other value leaves the grade text unchanged.
		if (page.book.getGrade() == 1) {
			page.gradeView.setText("年级：高一");

		} else if (page.book.getGrade() == 2) {
			page.gradeView.setText("年级：高二");

		} else if (page.book.getGrade() == 3) {
			page.gradeView.setText("年级：高三");
		}
		String subjectId = page.book.getSubjectId();
		// Subject types 3 and 4 show only the label; other types show the subject name, a space,
		// then the label.
		if (page.book.getSubjectType() == 3
				|| page.book.getSubjectType() == 4) {
			page.subjectView.setText("科目："
					+ BookLabelUtils.getSubjectLabel(page.book));

		} else {
			page.subjectView.setText("科目："
					+ page.subjectName(subjectId)
					+ " "
					+ BookLabelUtils.getSubjectLabel(page.book));
		}
		page.editionView.setText("版本："
				+ page.book.getBookDis());
		page.authorView.setText("编著：示例编写组");
		// 图书已下载试题显示
		int downLoadSum = page.localStore.countDownloadedChapters(page.book);
		page.showDownloadProgress(page.book, downLoadSum);
		Log.i("TAG", "downLoadSum-------->" + page.downLoadSum);

		// 下载
		page.downloadLayout
				.setOnClickListener(new BookInfoDownloadClickListener(this));
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		ToastUtils.showToast(page.activity, "获取试题数量失败");
		ProgressDialogUtils.dismissDialog();
	}
}
