/*
 * Handles the server's reply to a lookup started by BookSearchController.search; onSuccess casts
 * the body to a String and hands it to handleResponse. Replies that are empty, do not start with
 * "{" or carry errMessage close the progress dialog and show a toast. Otherwise bookOrVidoe
 * selects a book ("0"), one or more videos ("1") or a practice list ("2"). Both the success and
 * failure paths re-enable the search button first.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.znjf.intelligentteaching.activity.NewVideoClassActivity;
import com.melnoro.znjf.intelligentteaching.activity.NewVideoPracticeActivity;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;

class SearchResponseCallback extends AjaxCallBack {
	private final boolean typed;
	final BookSearchController controller;
	private final String code;

	SearchResponseCallback(BookSearchController instance,
			boolean typed, String code) {
		controller = instance;
		this.typed = typed;
		this.code = code;
	}

	public void handleResponse(String t) {
		super.onSuccess(t);
		Log.i("TAG", "t---->" + t);
		controller.activity.tv_oksearch.setEnabled(true);
		if (StringUtils.isEmpty(t)) {
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showToast(controller.activity, "获取二维码信息失败");
		} else if (!t.startsWith("{")) {
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showToast(controller.activity, "获取二维码信息失败");
		} else {
			JSONObject object = JSON.parseObject(t);
			String errMessage = object.getString("errMessage");
			if (!StringUtils.isEmpty(errMessage)) {
				Log.i("TAG", "errMessage---->" + errMessage);
				ProgressDialogUtils.dismissDialog();
				ToastUtils.showToast(controller.activity, errMessage);
			} else {
				String bookOrVideo = object.getString("bookOrVidoe");
				// 书
				if ("0".equals(bookOrVideo)) {
					String bookJson = object.getString("book");
					// A missing "book" key means the code was not recognised; typed picks between
					// the re-enter-code and re-scan messages.
					if (bookJson != null) {
						Book book = JSON.parseObject(bookJson, Book.class);
						// A bookId of 0 counts as not found. Otherwise the book replaces the
						// controller's and reloadTitleSum continues the flow, leaving the dialog
						// open here.
						if (book.getBookId() != 0) {
							controller.book = book;
							// 刷新新增试题数量
							controller.reloadTitleSum();
						} else {
							ProgressDialogUtils.dismissDialog();
							ToastUtils.showToast(controller.activity,
									"对不起,没有找到相关信息");
						}
					} else {
						ProgressDialogUtils.dismissDialog();
						if (typed) {
							ToastUtils.showToast(controller.activity,
									"代码错误，请重新输入");
						} else {
							ToastUtils.showToast(controller.activity,
									"二维码错误，请重新扫描");
						}
					}
				} else if ("1".equals(bookOrVideo)) {
					// 视频
					String vidoeList = object.getString("vidoeList");
					if (!StringUtils.isEmpty(vidoeList)) {
						List<String> ids = new ArrayList<String>();
						List<Video> vlist = new ArrayList<Video>();
						List<Video> videos = JSON.parseArray(vidoeList,
								Video.class);
						// Videos are deduplicated by subject, keeping the first of each and
						// skipping empty subjects. Subjects A, A, B give two entries, so the
						// chooser opens; A, A give one, which is requested by question id.
						for (Video video : videos) {
							if (!StringUtils.isEmpty(video.getSubject())) {
								if (!ids.contains(video.getSubject())) {
									ids.add(video.getSubject());
									vlist.add(video);
								}
							}
						}
						if (vlist.size() == 1) {
							if (!"".equals(vlist.get(0).getMediapath())) {
								controller
										.requestVideoByQuestion(vlist
												.get(0));
							} else {
								ProgressDialogUtils.dismissDialog();
								ToastUtils.showToast(controller.activity,
										"正在录制，即将呈现！");
							}
						} else if (vlist.size() == 0) {
							ProgressDialogUtils.dismissDialog();
							ToastUtils.showToast(controller.activity,
									"视频科目信息有误");
						} else {
							ProgressDialogUtils.dismissDialog();
							controller.showVideoChooser(vlist);
						}
					} else {
						// Without a list, a single video may come under "vidoe"; it opens directly
						// when its mediapath is non-empty.
						vidoeList = object.getString("vidoe");
						if (!StringUtils.isEmpty(vidoeList)) {
							Video video = JSON.parseObject(vidoeList,
									Video.class);
							if (!"".equals(video.getMediapath())) {
								// 打开video
								Intent intent = new Intent(
										controller.activity,
										NewVideoClassActivity.class);
								intent.putExtra("video", video);
								controller.activity.startActivity(intent);
								ProgressDialogUtils.dismissDialog();
								// Returning here skips the resetSearch below, so only a video with
								// bookId 0 leaves the search view untouched; every other "1" path
								// ends in resetSearch.
								if (video.getBookId() == 0) {
									return;
								}
							} else {
								ProgressDialogUtils.dismissDialog();
								ToastUtils.showToast(controller.activity,
										"正在录制，即将呈现！");
							}
						} else {
							ProgressDialogUtils.dismissDialog();
							if (typed) {
								ToastUtils.showToast(controller.activity,
										"代码错误，请重新输入");
							} else {
								ToastUtils.showToast(controller.activity,
										"二维码错误，请重新扫描");
							}
						}

					}
					controller.resetSearch();
				} else if ("2".equals(bookOrVideo)) {
					String vidoeList = object.getString("vidoeList");
					List<Video> videos = JSON.parseArray(vidoeList, Video.class);
					// A null list is reported as not found and resets the search. Otherwise the
					// whole list goes to the practice screen together with the original code.
					if (videos == null) {
						ProgressDialogUtils.dismissDialog();
						ToastUtils.showToast(controller.activity,
								"对不起,没有找到相关信息");
						controller.resetSearch();
					} else {
						// 跳转视频演练页面
						Intent intent = new Intent(
								controller.activity,
								NewVideoPracticeActivity.class);
						intent.putExtra("code", code);
						intent.putExtra("videoList", (Serializable) videos);
						controller.activity.startActivity(intent);
						ProgressDialogUtils.dismissDialog();
						if (videos.size() > 0) {
							if (videos.get(0).getBookId() == 0) {
								return;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		ProgressDialogUtils.dismissDialog();
		controller.activity.tv_oksearch.setEnabled(true);
		// resolveCode runs again here and may itself open local content, show a stored book or
		// reset the search. A marker result for a non-"Z" code gives the network-error toast;
		// anything else gives not-found and a resetSearch.
		if (controller.resolveCode(code).equals("请开启网络")
				&& !code.startsWith("Z")) {
			ToastUtils.showToast(controller.activity, "网络异常");
		} else {
			ToastUtils.showToast(controller.activity, "对不起,没有找到相关信息");
			controller.resetSearch();
		}
	}

	@Override
	public void onSuccess(Object t) {
		handleResponse((String) t);
	}
}
