/*
 * Drives the collected-questions screen: it loads one subject's saved questions page by page from
 * the local database and shows them in a pull-to-refresh list. Construction removes duplicate
 * stored rows, loads the first YW page, starts a server load if online and wires the list
 * listener. loadFromServer starts a spinner and a GET. The sync callback stores results, removes
 * the subject from subjectCodes and calls setSubject, and stopLoading posts message 1 to
 * RefreshHandler to end the refresh. setSubject fetches from the server only while the subject is
 * still in subjectCodes, while pull-to-refresh fetches regardless. quesList, adapter and
 * emptyLayout are static, so all instances share them.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.adapter.CollectQuesAdapter;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.bean.UpdateMyCollect;
import com.melnoro.znjf.intelligentteaching.dao.GoodQuesReader;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.Logger;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.UserManager;
import com.melnoro.znjf.intelligentteaching.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("HandlerLeak")
public class MyCollectPresenter {

	Context context;
	FinalDb db;
	private ImageView loadingIcon;
	XListView listView;
	private FinalHttp http;
	Handler refreshHandler = new RefreshHandler(this);
	/**
	 * Static and shared with CollectListListener, which appends load-more pages to it.
	 */
	public static List<GoodQues> quesList;
	private SharedPreferences prefs;
	public static CollectQuesAdapter adapter;
	public boolean refreshing = false;
	GoodQuesReader quesStore;
	boolean loadingMore = false;
	int memberId;
	// 尚未从服务器同步过的科目
	List<String> subjectCodes;
	String subject = "YW";
	/**
	 * Page size for database queries; a first page of exactly this size is treated as possibly
	 * having more.
	 */
	int pageSize = 10;
	public static RelativeLayout emptyLayout;
	boolean noMoreShown = false;

	public MyCollectPresenter(Context context, XListView listView,
			ImageView loadingIcon, RelativeLayout emptyLayout, FinalHttp http) {

		this.context = context;
		this.listView = listView;
		this.loadingIcon = loadingIcon;
		this.http = http;
		MyCollectPresenter.emptyLayout = emptyLayout;
		db = DbManager.getDb(context);
		memberId = UserManager.getInstance().getUserMid(context);
		quesStore = new GoodQuesReader(context);
		initSubjects();
		List<GoodQues> alllist = db.findAllByWhere(GoodQues.class, "mid="
				+ memberId);
		List<String> collectList = new ArrayList<String>();
		// Removes duplicate rows keyed by quesId concatenated with subjectId, so 12 and SX give
		// 12SX. The first row with a key stays and later ones are deleted by id.
		for (GoodQues ques : alllist) {
			String quesId = ques.getQuesId() + ques.getSubjectId();
			if (collectList.contains(quesId)) {
				db.deleteByWhere(GoodQues.class, "id=" + ques.getId());
			} else {
				collectList.add(quesId);
			}
		}
		// The first page uses YW, matching the initial subject value.
		quesList = quesStore.queryGoodQues(memberId, pageSize, 0,
				"YW");
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Offline, only local rows are shown, and every subject stays in subjectCodes for a later
		// fetch.
		if (NetworkUtils.isNetworkAvailable(context)) {
			loadFromServer();
		}
		setupListView();
		updateListView(context, listView);

	}

	/**
	 * Every subject starts unsynced. A code is removed once a server sync for it completes or has
	 * nothing to send.
	 */
	private void initSubjects() {
		subjectCodes = new ArrayList<String>();
		subjectCodes.add("YW");
		subjectCodes.add("SX");
		subjectCodes.add("WL");
		subjectCodes.add("HX");
		subjectCodes.add("SW");
		subjectCodes.add("DL");
		subjectCodes.add("ZZ");
		subjectCodes.add("LS");
		subjectCodes.add("YY");
	}

	private void updateListView(Context context, XListView listView) {
		if (quesList != null && quesList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			// A new adapter replaces the static one on each call, so load-more appends to the list
			// that is now shown.
			adapter = new CollectQuesAdapter(quesList, context, listView, http);
			listView.setAdapter(adapter);

			// A first page shorter than pageSize means there are no more rows, so 7 of 10 shows
			// no-more data; a full page enables load-more.
			if (quesList.size() != pageSize) {
				listView.setPullLoadEnable(false);
				listView.setFooterVisibility(View.GONE);
				listView.showNoMoreData();
			} else {
				listView.setPullLoadEnable(true);
				listView.setFooterVisibility(View.VISIBLE);
				listView.showLoadMore();
			}
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	// 按科目合并收藏的试题ID，提交到服务器
	void syncCollects(List<UpdateMyCollect> list) {

		// An empty list sends nothing and marks the subject synced straight away.
		if (list.size() == 0) {
			stopLoading();
			subjectCodes.remove(subject);
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// Groups question ids by subject, joined with commas. For example, (SX,1), (SX,2) and
		// (WL,5) become SX "1,2" and WL "5", one UpdateMyCollect each, posted as a JSON array in
		// the data parameter.
		for (UpdateMyCollect myCollect : list) {
			if (map.containsKey(myCollect.getSubjectId())) {
				String quesIds = map.get(myCollect.getSubjectId());
				quesIds = quesIds + "," + myCollect.getQuesId();
				map.put(myCollect.getSubjectId(), quesIds);
			} else {
				String quesIds = myCollect.getQuesId();
				map.put(myCollect.getSubjectId(), quesIds);
			}

		}
		List<UpdateMyCollect> collectList = new ArrayList<UpdateMyCollect>();
		for (String subjectId : map.keySet()) {
			UpdateMyCollect myCollect = new UpdateMyCollect();
			String quesIds = map.get(subjectId);
			myCollect.setSubjectId(subjectId);
			myCollect.setQuesIds(quesIds);
			myCollect.setMid(memberId);
			collectList.add(myCollect);
		}
		String jsonString = JSONArray.toJSONString(collectList);
		Log.i("TAG", "jsonString--->" + jsonString);
		AjaxParams params = new AjaxParams();
		params.put("data", jsonString);
		http.post("http://api.example/service/snht/znjf/getQuesCollectListNew",
				params, new CollectSyncCallBack(this));

	}

	private void setupListView() {
		listView.setRefreshTime(getLastRefreshTime());
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new CollectListListener(this));
	}

	@SuppressLint("UseSparseArrays")
	final void loadFromServer() {
		loadingIcon.setVisibility(View.VISIBLE);
		final Animation animationRotate = AnimationUtils.loadAnimation(context,
				R.anim.wrongtitle_icon_loading);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator keeps the spin at a constant speed.
		animationRotate.setInterpolator(lin);
		loadingIcon.startAnimation(animationRotate);

		String url = "http://api.example/service/snht/znjf/getMyQuesCollectBySubject?mid="
				+ memberId + "&subject=" + subject;
		Logger.logInfo("url---->" + url);
		http.get(url, new CollectIdsCallBack(this));
	}

	/**
	 * Ends the spinner. Through message 1 it also saves the refresh time, clears refreshing and
	 * stops the list's refresh and load-more indicators.
	 */
	final void stopLoading() {
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		refreshHandler.sendEmptyMessage(1);
	}

	private String getLastRefreshTime() {
		// Returns "刚刚" until a refresh time has been saved.
		return prefs.getString("lastrefresh", "刚刚");
	}

	@SuppressLint("SimpleDateFormat")
	final String saveRefreshTime() {
		String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		// commit writes synchronously, so the value is stored before the timestamp is returned for
		// display.
		prefs.edit().putString("lastrefresh", timeStamp).commit();
		return timeStamp;
	}

	final void stopListView() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Switching subject resets to the first page. It reloads from the server only for a subject
	 * still in subjectCodes, and only while online.
	 */
	public void setSubject(String subject) {
		this.subject = subject;
		pageSize = 10;
		quesList = quesStore.queryGoodQues(memberId, pageSize, 0, subject);
		updateListView(context, listView);
		if (subjectCodes.contains(subject) && NetworkUtils.isNetworkAvailable(context)) {
			loadFromServer();
		}
	}

}
