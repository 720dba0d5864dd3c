/*
 * Drives the main screen's book-search area. At construction it shows the current member's shelf
 * book from the local store. A typed or scanned code is first resolved against local data, and the
 * server is asked only when resolveCode returns the network marker. Server replies arrive through
 * callback classes that write into the package-visible fields (book, activity) and call back into
 * reloadTitleSum, requestVideoByQuestion, showVideoChooser and resetSearch. searchLayout and
 * bookLayout share one slot and are always switched as a pair, one GONE and the other VISIBLE.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.activity.MyMainActivity;
import com.melnoro.znjf.intelligentteaching.activity.NewVideoClassActivity;
import com.melnoro.znjf.intelligentteaching.activity.NewVideoPracticeActivity;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.support.BookLabelUtils;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.DensityUtil;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.SubjectNames;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.view.ChooseBookDialog;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

//页面显示
public class BookSearchController {

	MyMainActivity activity;
	LinearLayout searchLayout;
	LinearLayout bookLayout;
	ImageView cover;
	TextView newTitleSumView;
	TextView bookNameView;
	TextView gradeView;
	TextView subjectView;
	TextView editionView;
	TextView authorView;
	int memberId;
	private FinalHttp http;
	public Book book;
	private TextView downloadButtonText;
	private TextView offlinePackText;

	FinalBitmap imageLoader;
	Bitmap placeholderBitmap;
	LinearLayout downloadLayout;
	TeachingDao localStore;
	int downLoadSum = 0;
	EditText searchInput;
	private ImageView downloadIcon;

	private FinalDb db;

	private GloableParams globalParams;

	public BookSearchController(MyMainActivity activity, ImageView imageView,
			TextView newTitleView, TextView bookNameView,
			TextView gradeView, TextView subjectView, TextView editionView,
			TextView authorView, LinearLayout searchLayout,
			LinearLayout bookLayout, EditText searchInput, TextView offlinePackText, TextView downloadButtonText, LinearLayout downloadLayout, ImageView downloadIcon) {
		super();
		this.activity = activity;
		this.cover = imageView;
		this.newTitleSumView = newTitleView;
		this.bookNameView = bookNameView;
		this.gradeView = gradeView;
		this.subjectView = subjectView;
		this.editionView = editionView;
		this.authorView = authorView;
		this.searchLayout = searchLayout;
		this.bookLayout = bookLayout;
		this.searchInput = searchInput;
		this.downloadButtonText = downloadButtonText;
		this.offlinePackText = offlinePackText;
		this.downloadLayout = downloadLayout;
		this.downloadIcon = downloadIcon;
		this.db = DbManager.getDb(activity);
		this.globalParams = (GloableParams) activity
				.getApplicationContext();
		// The application context must be a GloableParams with a current user, because memberId is
		// read here and later scopes the shelf query and the delete in resetSearch.
		memberId = globalParams.getCurrentUser().getMid();
		localStore = new TeachingDaoImpl(activity);
		this.http = new FinalHttp();
		this.imageLoader = FinalBitmap.create(activity);
		this.placeholderBitmap = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.ic_stub);
		// showBookInfo runs last because it needs localStore, imageLoader and placeholderBitmap
		// already set.
		showBookInfo();
	};

	// 返回空串表示已在本地处理，否则需联网查询
	String resolveCode(String code) {
		// All three local lookups run first, whichever branch is taken. The result is either ""
		// (handled here, nothing more to do) or the network marker string that search and
		// onFailure compare against.
		Video video = localStore.findVideoByCode(code);
		Book book = localStore.getBookByCode(code);
		List<Video> videos = localStore.getVideosByChapterCode(code);
		// A stored video whose code does not start with "Z" resets the search view. It opens only
		// when its mediapath is non-empty; otherwise the still-recording toast is shown. Either
		// way "" is returned.
		if (video != null && !code.startsWith("Z")) {
			activity.tv_oksearch.setEnabled(true);
			resetSearch();
			if (!"".equals(video.getMediapath())) {
				// 打开视频
				Intent intent = new Intent(activity, NewVideoClassActivity.class);
				intent.putExtra("video", video);
				activity.startActivity(intent);
			} else {
				ToastUtils.showToast(activity, "正在录制，即将呈现！");
			}
		}else if(code.startsWith("Z") && videos!=null && videos.size()>0){
			boolean isDownFlag=false;
			for (int i = 0; i < videos.size(); i++) {
				if(videos.get(i).getIsDownLoading()==4){
					isDownFlag=true;
				}
			}
			if(isDownFlag){
				resetSearch();
				Intent intent = new Intent(activity, NewVideoPracticeActivity.class);
				intent.putExtra("code", code);
				intent.putExtra("videoList", (Serializable) videos);
				activity.startActivity(intent);
				return "";
			}else{
				activity.tv_oksearch.setEnabled(true);
				return "请开启网络";
			}
			
		} else {
			// A stored book with a "9" code is shown from local data only when no network is
			// available. With a network the marker is returned so that search queries the server
			// instead.
			if (book != null && code.startsWith("9")) {
				activity.tv_oksearch.setEnabled(true);
				if (NetworkUtils.isNetworkAvailable(activity)) {
					return "请开启网络";
				} else {
					this.book = book;
					showSelectedBook();
				}
			} else {
				activity.tv_oksearch.setEnabled(true);
				return "请开启网络";
			}
		}
		return "";
	}

	/**
	 * @描述 显示我的书架中书籍
	 */
	private void showBookInfo() {
		// The listener is attached even when no shelf book exists, because it reads
		// controller.book only when clicked.
		newTitleSumView.setOnClickListener(new AddQuestionClickListener(this));
		// 查询当前用户所选书籍
		book = localStore.getBookByUmid(memberId);
		if (book != null) {
			searchLayout.setVisibility(View.GONE);
			bookLayout.setVisibility(View.VISIBLE);
			newTitleSumView.setText(book.getNewTitleSum());
			newTitleSumView.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG);
			searchInput.setCursorVisible(false);
			imageLoader.display(cover,
					"http://api.teaching.example" + book.getImgPath(),
					DensityUtil.dpToPx(activity, 100),
					DensityUtil.dpToPx(activity, 160), placeholderBitmap,
					placeholderBitmap);
			bookNameView.setText("书名：" + book.getBookName());

			// Only grades 1 to 3 have labels; any other value leaves gradeView with the text it
			// already had.
			if (book.getGrade() == 1) {
				gradeView.setText("年级：高一");
			} else if (book.getGrade() == 2) {
				gradeView.setText("年级：高二");
			} else if (book.getGrade() == 3) {
				gradeView.setText("年级：高三");
			}

			String subjectId = book.getSubjectId();
			// For subject types 3 and 4 the BookLabelUtils label stands alone; other types prefix
			// it with the name looked up from subjectId.
			if (book.getSubjectType() == 3 || book.getSubjectType() == 4) {
				subjectView.setText("科目：" + BookLabelUtils.getSubjectLabel(book));
			} else {
				subjectView.setText("科目：" + subjectName(subjectId) + " "
						+ BookLabelUtils.getSubjectLabel(book));
			}
			editionView.setText("版本：" + book.getBookDis());
			authorView.setText("编著：示例出版团队");

			int countDownloadedChapters = localStore
					.countDownloadedChapters(book);
			showDownloadProgress(book,countDownloadedChapters);
			Log.i("TAG", "downLoadSum-------->" + downLoadSum);
			downloadLayout.setOnClickListener(new DownloadClickListener(this));

		}

	}

	/**
	 * 设置下载按钮状态和进度
	 * @param book
	 */
	void showDownloadProgress(Book book,int downLoadSum) {
		// The parameter shadows the downLoadSum field. Only an exact match with getChapterSum()
		// counts as complete: 12 of 12 shows the finished text "(12/12)" and hides the button text
		// and icon. With 5 of 12 the label becomes the download prompt and the button shows
		// "(5/12)".
		if (downLoadSum == book.getChapterSum()) {
			offlinePackText.setText("已下载本书视频离线包（" + downLoadSum + "/"
					+ book.getChapterSum() + "）");
			downloadButtonText.setVisibility(View.GONE);
			downloadIcon.setVisibility(View.GONE);
		} else {
			downloadIcon.setVisibility(View.VISIBLE);
			downloadButtonText.setVisibility(View.VISIBLE);
			offlinePackText.setText("立即下载");
			downloadButtonText.setText("本书视频离线包（" + downLoadSum + "/"
					+ book.getChapterSum() + "）");
		}
	}

	void requestVideoByQuestion(Video video) {
		// A null video only closes the progress dialog. Otherwise the question id and subject are
		// posted as strings, ContentCallBack receives the reply, and the dialog is not closed on
		// this path.
		if (video == null) {
			ProgressDialogUtils.dismissDialog();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("quesId", video.getQuesId() + "");
			params.put("subjectId", video.getSubject() + "");
			http.post("http://api.teaching.example/service/snht/znjf/getVidoeByquesId", params,
					new ContentCallBack(this));
		}
	}

	void showVideoChooser(List<Video> videos) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_choosebook, null);
		GridView gv_subject = (GridView) view.findViewById(R.id.gv_subject);
		int width = DensityUtil.dpToPx(activity, 270);
		int height = DensityUtil.dpToPx(activity, 170);
		ChooseBookDialog dialog = new ChooseBookDialog(activity, width, height,
				view, R.style.dialog);
		gv_subject.setAdapter(new VideoPickAdapter(this, activity, videos,
				dialog));
		dialog.show();
	}

	final String subjectName(String code) {
		return SubjectNames.getSubjectName(code);
	}

	final void resetSearch() {
		// Books of this member with downloadState 0 are deleted before the search layout returns;
		// books in any other state stay in the database.
		db.deleteByWhere(Book.class, "downloadState=0 and umid=" + memberId);
		bookLayout.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 展示搜索到的书籍信息
	 */
	private void showSelectedBook() {
		// this.book must already hold the book to show, as resolveCode sets it just before
		// calling. Unlike showBookInfo, this closes the progress dialog and puts
		// BookDownloadClickListener on the download row.
		String imgPath = "http://api.teaching.example" + book.getImgPath();
		imageLoader.display(cover, imgPath, DensityUtil.dpToPx(activity, 100),
				DensityUtil.dpToPx(activity, 160), placeholderBitmap,
				placeholderBitmap);
		searchLayout.setVisibility(View.GONE);
		bookLayout.setVisibility(View.VISIBLE);
		newTitleSumView.setText(book.getNewTitleSum());
		newTitleSumView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		ProgressDialogUtils.dismissDialog();
		searchInput.setCursorVisible(false);
		bookNameView.setText("书名：" + book.getBookName());
		if (book.getGrade() == 1) {
			gradeView.setText("年级：高一");
		} else if (book.getGrade() == 2) {
			gradeView.setText("年级：高二");
		} else if (book.getGrade() == 3) {
			gradeView.setText("年级：高三");
		}
		String subjectId = book.getSubjectId();
		if (book.getSubjectType() == 3 || book.getSubjectType() == 4) {
			subjectView.setText("科目：" + BookLabelUtils.getSubjectLabel(book));
		} else {
			subjectView.setText("科目：" + subjectName(subjectId) + " "
					+ BookLabelUtils.getSubjectLabel(book));
		}

		editionView.setText("版本：" + book.getBookDis());
		authorView.setText("编著：示例出版团队");

		int countDownloadedChapters = localStore.countDownloadedChapters(book);
		showDownloadProgress(book,countDownloadedChapters);
		Log.i("TAG", "downLoadSum-------->" + downLoadSum);
		downloadLayout.setOnClickListener(new BookDownloadClickListener(this));
	}

	final void openVideoFromJson(String json) {
		// The reply must parse as a JSON object. The video is a nested JSON string under "vidoe";
		// a missing or empty value only closes the progress dialog.
		String vidoe = JSON.parseObject(json).getString("vidoe");
		if (!StringUtils.isEmpty(vidoe)) {
			Video video = JSON.parseObject(vidoe, Video.class);
			Intent intent = new Intent(activity, NewVideoClassActivity.class);
			intent.putExtra("video", video);
			activity.startActivity(intent);
			// The video screen is already started before this check. A bookId of 0 ends here; any
			// other id requests the book by id for BookParseCallBack, leaving the dialog open.
			if (video.getBookId() == 0) {
				ProgressDialogUtils.dismissDialog();
				return;
			}
			String url = "http://api.teaching.example/service/snht/znjf/getBookById" + "?bookId=" + video.getBookId();
			http.get(url, new BookParseCallBack(this));
		} else {
			ProgressDialogUtils.dismissDialog();
		}
	}

	/**
	 * refreshTitleSum and reloadTitleSum send the same request built from the current book's id
	 * and subject id. They differ only in the callback that receives the reply, and both need book
	 * to be non-null.
	 */
	final void refreshTitleSum() {
		String url = "http://api.teaching.example/service/snht/znjf/getNewTitleSum" + "?bookId=" + book.getBookId()
				+ "&subjectId=" + book.getSubjectId();
		http.get(url, new TitleCountCallBack(this));
	}

	final void reloadTitleSum() {
		String url = "http://api.teaching.example/service/snht/znjf/getNewTitleSum" + "?bookId=" + book.getBookId()
				+ "&subjectId=" + book.getSubjectId();
		http.get(url, new BookInfoCallBack(this));
	}

	public void search(String code, boolean typed) {
		// The field is cleared before resolving, so the code lives on only in the parameter.
		searchInput.setText("");
		// resolveCode may already have opened a screen or shown a local book. The marker with a
		// network posts the code behind a progress dialog. The marker without a network shows the
		// enable-network toast. "" ends the call.
		String decodeResolved = resolveCode(code);

		if (decodeResolved.equals("请开启网络")
				&& NetworkUtils.isNetworkAvailable(activity)) {
			FinalHttp http = new FinalHttp();
			// 有网络的时候启用http进行查询
			AjaxParams params = new AjaxParams();
			params.put("code", code);
			ProgressDialogUtils.showDialog(activity);
			// typed and code travel with the callback so its error toasts can tell typed codes
			// from scanned ones and a failure can retry local resolution.
			http.post("http://api.teaching.example/service/snht/znjf/getBookOrVidoe",
					params, new SearchResponseCallback(this, typed, code));
		} else if (!decodeResolved.equals("")) {
			ToastUtils.showToast(activity, "请开启网络");
		}
	}
}
