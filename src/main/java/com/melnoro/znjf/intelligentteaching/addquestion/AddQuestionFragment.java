/*
 * Shows the question list for the chapter picked in the host activity, under a header with a title
 * and a question count. The host must call setup before the view is built, because initViews
 * creates the adapter from the activity and list that setup stores. After that, updateQuestions
 * swaps the adapter's rows and records the chapter, showTitleAndCount fills the header, and
 * showNoSection and hideNoSection toggle the empty-chapter image. The scroll listener passes each
 * scroll state to the adapter and asks it to redraw once scrolling stops.
 */
package com.melnoro.znjf.intelligentteaching.addquestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.activity.AddQuestionActivity2;
import com.melnoro.znjf.intelligentteaching.activity.QuestionDetailsActivity;
import com.melnoro.znjf.intelligentteaching.adapter.QuestionListAdapter;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;

import java.util.ArrayList;
import java.util.List;

public class AddQuestionFragment extends Fragment
    implements View.OnClickListener, AdapterView.OnItemClickListener
{
  QuestionListAdapter adapter;
  private AddQuestionActivity2 activity;
  private ChapterInfo chapterInfo;
  private Book book;
  public ListView listView;
  public ImageView nosectionImage;
  private RelativeLayout listButton;
  private TextView questionNumView, titleView, addTitleView;
  private TextView symbolLeftView;
  private TextView symbolRightView;
  private LinearLayout backButton;

  private TextView subjectView;

  private List<GoodQues> questions = new ArrayList<GoodQues>();

  /**
   * Must run after initViews, because every view it touches is looked up there.
   */
  private void bindListeners()
  {
    listView.setOnItemClickListener(this);
    backButton.setOnClickListener(this);
    listButton.setOnClickListener(this);
    listView.setOnScrollListener(new QuestionScrollListener(this));
  }

  private void initViews(View v)
  {
    listView = (ListView)v.findViewById(R.id.addquesttion_list);
    adapter=new QuestionListAdapter(activity, questions);
    listView.setAdapter(adapter);
    addTitleView = (TextView)v.findViewById(R.id.tv_addtitle);
    titleView = (TextView)v.findViewById(R.id.tv_title);
    questionNumView =(TextView)v.findViewById(R.id.tv_addquestnums);
    symbolLeftView= (TextView)v.findViewById(R.id.addquesttion_symbol);
    symbolRightView= (TextView)v.findViewById(R.id.addquesttion_symboR);
    backButton = ((LinearLayout)v.findViewById(R.id.ll_btn_back));
    subjectView = ((TextView)v.findViewById(R.id.tv_subject));
    nosectionImage = ((ImageView)v.findViewById(R.id.addquestion_activity_nosection));
    listButton = ((RelativeLayout)v.findViewById(R.id.rl_btn_list));
    subjectView.setText("章节");
    subjectView.setVisibility(View.VISIBLE);
    titleView.setText("新增试题");
  }

  public void hideNoSection()
  {
    nosectionImage.setVisibility(View.GONE);
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
    default:
    	
      break;
    case R.id.ll_btn_back:
      activity.finish();
      break;
    // Switches the host to tab index 1; ChapterListFragment's back button and row taps switch it
    // back to index 0.
    case R.id.rl_btn_list:
      activity.setTabSelection(1);
    }
  }

  

  

  public void onDestroy()
  {
    super.onDestroy();
  }

  public void onDestroyView()
  {
    super.onDestroyView();
    // Detaches the adapter when the view goes away; the next onCreateView builds a new adapter in
    // initViews.
    listView.setAdapter(null);
  }

  /**
   * Sends the tapped question, the book from setup and the chapter id to QuestionDetailsActivity;
   * chapterInfo is assigned only in updateQuestions, so that call must come before any tap.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent(activity, QuestionDetailsActivity.class);
    intent.putExtra("goodQues", questions.get(position));
    intent.putExtra("book", book);
    intent.putExtra("chapterId", chapterInfo.getChapterId());
    startActivity(intent);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.addquesttion_fragment2, null);
    initViews(view);
    bindListeners();
    return view;
  }
  public void setup(Context context, List<GoodQues> allQuestion, Book book){
	  // The cast requires the host to be an AddQuestionActivity2; any other Context throws
	  // ClassCastException.
	  this.activity =(AddQuestionActivity2)context;
	  this.questions = allQuestion;
	  this.book = book;
  }
  
  /**
   * Must run after onCreateView, since the header views are assigned there; a count of 12 shows
   * the title followed by "(", "12道" and ")".
   */
  public void showTitleAndCount(String title,int count){
	  addTitleView.setText(title);
	  symbolLeftView.setText("(");
	  symbolRightView.setText(")");
	  questionNumView.setText(count + "道");
  }
  
  /**
   * The chapter stored here supplies the chapter id sent on later row taps.
   */
  public void updateQuestions(List<GoodQues> newQuestions,ChapterInfo chapterInfo){
	  this.chapterInfo = chapterInfo;
	  adapter.replaceData(newQuestions);
	  
  }
  public void showNoSection(){
	  nosectionImage.setVisibility(View.VISIBLE);
  }
}
