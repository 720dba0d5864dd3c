/*
 * Displays one saved question and its answer. loadAnswer writes the question text and options into
 * the views according to the question type. It gets the answer from the JSON cached on the
 * matching local GoodQues row or, when none is cached, through fetchFromNetwork, whose
 * AnswerDetailCallback fills answerDetail and calls renderAnswer. The package-private fields are
 * the state that callback reads and writes. loadAnswer must run before any render because it
 * creates the HTML renderers.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.AnswerDetail;
import com.melnoro.znjf.intelligentteaching.bean.AnswerDetailVO;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.bean.GoodSubQues;
import com.melnoro.znjf.intelligentteaching.bean.SubAnswerVO;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.HtmlTextLoader;
import com.melnoro.znjf.intelligentteaching.support.ImageHtmlLoader;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.UserManager;
import com.melnoro.znjf.intelligentteaching.view.PatchedTextView;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerDetailLoader {
	Context context;
	TextView paperInfoView;
	TextView questionInfoView;
	PatchedTextView questionView;
	PatchedTextView optionsView;
	PatchedTextView answerView;
	private HtmlTextLoader answerHtmlRenderer;
	private ImageHtmlLoader optionHtmlRenderer;
	/**
	 * Parsed answer, set by loadFromDatabase or by the network callback before renderAnswer reads
	 * it.
	 */
	AnswerDetailVO answerDetail;
	/**
	 * Question being shown. loadAnswer replaces it with the stored row when one exists, and the
	 * callback writes the fetched answer JSON into it before updating the database.
	 */
	GoodQues goodQues;
	private String subjectId;
	private int quesId;
	private int memberId;
	/**
	 * 本地数据库操作对象
	 */
	FinalDb db;
	private FinalHttp http;
	/**
	 * Heading prefix. renderAnswer resets it on every call, so repeated renders do not pile up
	 * text.
	 */
	private String answerText = "【正确答案】: <br>";
	private String answerDetailJson;
	LinearLayout loadingLayout;
	LinearLayout networkErrorLayout;
	
	public AnswerDetailLoader(Context context, TextView paperInfoView,
			TextView questionInfoView, PatchedTextView questionView,
			PatchedTextView optionsView, PatchedTextView answerView, GoodQues goodQues,
			String subjectId,LinearLayout loadingLayout,LinearLayout networkErrorLayout) {
		super();
		this.loadingLayout = loadingLayout;
		this.networkErrorLayout = networkErrorLayout;
		this.context = context;
		this.paperInfoView = paperInfoView;
		this.questionInfoView = questionInfoView;
		this.questionView = questionView;
		this.optionsView = optionsView;
		this.answerView = answerView;
		this.goodQues = goodQues;
		this.subjectId = subjectId;
		memberId = UserManager.getInstance().getUserMid(context);
		db = DbManager.getDb(context);
		http = new FinalHttp();
	}
	
	/**
	 * Builds lines "A. ..." to "D. ..." from a JSON object with keys a to d and skips empty
	 * values. getString throws when a key is missing, so building stops at that key:
	 * {"a":"x","b":"y"} yields "A. x<br>B. y<br>". Text that is not a JSON object yields "".
	 */
	private String parseOptions(String options) {
		String optionsStr = "";
		try {
			JSONObject optionsObj = new JSONObject(options);
			if (optionsObj != null) {
				if (StringUtils.isEmpty(optionsObj.getString("a"))) {
					optionsStr += "";
				} else {
					optionsStr += "A. " + optionsObj.getString("a") + "<br>";
				}
				if (!StringUtils.isEmpty(optionsObj.getString("b"))) {
					optionsStr += "B. " + optionsObj.getString("b") + "<br>";
				} 
				if (!StringUtils.isEmpty(optionsObj.getString("c"))) {
					optionsStr += "C. " + optionsObj.getString("c") + "<br>";
				} 
				if (!StringUtils.isEmpty(optionsObj.getString("d"))) {
					optionsStr += "D. " + optionsObj.getString("d") + "<br>";
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return optionsStr;
	}
	
	/**
	 * Builds the answer HTML. For type 6 it writes one line per sub-answer, numbered by page
	 * number; otherwise it writes the single answer. Empty values become the no-answer text, and
	 * each detail entry adds a "【title】 content" line. For example, sub-answers (3, "B") and (4,
	 * "") give "3. B<br>4. 此题暂无答案<br>". It relies on answerHtmlRenderer from loadAnswer.
	 */
	final void renderAnswer() {
		answerText = "【正确答案】: <br>";
		int baseQuesTypeId = answerDetail.getBaseQuesTypeId();
		List<AnswerDetail> answerDetailList = answerDetail.getAnswerDetailList();
		//****************含子题的题型*************
		if (baseQuesTypeId == 6) {
			
			List<SubAnswerVO> answerVOs = answerDetail.getSubAnswerList();
			for (int i = 0; i < answerVOs.size(); i++) {
				if (StringUtils.isEmpty(answerVOs.get(i).getSubAnswer())) {
					answerText += answerVOs.get(i).getPageNum() + ". " + "此题暂无答案" + "<br>";
				} else {
					answerText += answerVOs.get(i).getPageNum() + ". " + answerVOs.get(i).getSubAnswer() + "<br>";
				}
			}
			
		} else {
			
			if (StringUtils.isEmpty(answerDetail.getAnswer())) {
				answerText += "此题暂无答案" + "<br>";
			} else {
				answerText += answerDetail.getAnswer() + "<br>";
			}
			
		}
		
		
		//******************答案详情******************
		if (answerDetailList.size() > 0) {
			for (int i = 0; i < answerDetailList.size(); i++) {
				answerText += "【" + answerDetailList.get(i).getTitle() + "】   " +
						answerDetailList.get(i).getContent() + "<br>";
			}
		}
		answerHtmlRenderer.display(answerText, answerView);
	}

	/**
	 * 获取答案
	 */
	public void loadAnswer() {
		
		if (goodQues != null) {
			
			String year = goodQues.getHtYear();
			String paperName = goodQues.getPaperName();
			int startNum = goodQues.getStartNum();
			int baseQuesTypeId = goodQues.getBaseQuesTypeId();
			/* 题目 */
			final String title = goodQues.getTitle();
			quesId = goodQues.getQuesId();
			
			// Both renderers are created here, before either answer path runs, because
			// renderAnswer uses answerHtmlRenderer.
			answerHtmlRenderer = new HtmlTextLoader(false, quesId, 2, context, goodQues.getdPaperId());
			optionHtmlRenderer = new ImageHtmlLoader(false, quesId, 2, context, goodQues.getdPaperId());
			// Looks up the local row for this question, subject and logged-in member. With no row,
			// or with an empty cached answer, the answer is fetched from the server.
			List<GoodQues> saved = db.findAllByWhere(GoodQues.class, "quesId=" + quesId + " and subjectId='" + subjectId + "' and mid = " + memberId);
			if (saved != null &&  saved.size()==0) {
				Log.i("TAG", "新增试题中 点击试题答案数据从 url 中读取加载");
				fetchFromNetwork();
			}else{
				
				// From here on goodQues is the stored row, so the callback's db.update writes to
				// that row.
				goodQues = saved.get(0);
				answerDetailJson = goodQues.getAnswerDetail();
				if (StringUtils.isEmpty(answerDetailJson) || answerDetailJson.length() ==0) {
					Log.i("TAG", "执行了从url上取数据");
					fetchFromNetwork();
				} else {
					Log.i("TAG", "执行了从数据库中取数据");
					// 本地记录直接从记录中获取
					loadFromDatabase();
				}
			}
			
			// The question is drawn at once whichever answer path ran; a network answer arrives
			// later through the callback. Types 1, 2 and 4 show options, 3 and 5 only the title,
			// and 6 a numbered range with its sub-questions.
			switch (baseQuesTypeId) {
			case 1:
			case 2:
			case 4:
				/* 选项 */
				String options = goodQues.getOptions();
				/* 年份 */
				questionInfoView.setText(year + " " + paperName + ", " + startNum);
				answerHtmlRenderer.display(title, questionView);
				String optionsStr = parseOptions(options);
				optionHtmlRenderer.setHtml(optionsStr, optionsView);
				break;
			case 3:
			case 5:
				/* 年份 */
				questionInfoView.setText(year + " " + paperName + ", " + startNum);
				answerHtmlRenderer.display(title, questionView);
				break;
			case 6:
				int endNum = goodQues.getEndNum();
				questionInfoView.setText(year + " " + paperName + ", " + startNum + "-" + endNum);
				List<GoodSubQues> goodSubQuesLists = JSONArray.parseArray(goodQues.getGoodSubQueslist(), GoodSubQues.class);
				if (goodSubQuesLists != null) {
					String questionStr = "";
					/* 题目 */
				    questionStr = goodQues.getTitle() + "<br>";
					for (int j = 0; j < goodSubQuesLists.size(); j++) {
						GoodSubQues subquestion = goodSubQuesLists.get(j);
						// Sub-question kinds: 0 adds title and options, 1 only the title, 2 only
						// the options; any other kind is left out.
						switch (goodSubQuesLists.get(j).getSubTypeId()) {
						case 0:
							questionStr += subquestion.getPageNum() + ". " + subquestion.getSubTitle() + parseOptions(subquestion.getSubOptions());
							break;
						case 1:
							questionStr += subquestion.getPageNum() + ". " + subquestion.getSubTitle() + "<br>";
							break;
						case 2:
							questionStr += subquestion.getPageNum() + ". " + parseOptions(subquestion.getSubOptions());
							break;
						default:
							break;
						}
					}
					answerHtmlRenderer.display(questionStr, questionView);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 从本地数据库读取答案
	 */
	public void loadFromDatabase() {
		answerDetail = JSON.parseObject(answerDetailJson, AnswerDetailVO.class);
		renderAnswer();
	}

	/**
	 * 从服务器获取答案
	 */
	public void fetchFromNetwork() {
		//***************加载动画******************
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.wrongtitle_icon_loading);
		LinearInterpolator interpolator = new LinearInterpolator();
		animation.setInterpolator(interpolator);
		
		// AnswerDetailCallback dismisses this dialog on both success and failure.
		ProgressDialogUtils.showDialog(context);
		String url = "http://service.example/service/snht/znjf/getAnswerDetail/" + "?quesId=" + quesId + "&subjectId=" + subjectId;
		http.get(url, new AnswerDetailCallback(this));
	}
	
	/**
	 * Counts the network as available whenever active network info exists, without checking
	 * whether it is connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null;
	}

}
