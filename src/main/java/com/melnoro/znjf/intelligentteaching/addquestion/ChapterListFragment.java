/*
 * Shows the chapter menu inside AddQuestionActivity2 and hands the chosen chapter back to it.
 * setup must run before the view is created, since it builds the adapter and replaces a null
 * chapter list with an empty one. A row tap returns to tab 0, sets the engine's current index and
 * raises pendingRefresh. Only the exit animation carries ChapterAnimationListener, and that
 * listener reloads pages when the animation ends. The caller picks the enter or exit animation
 * through setEnterAnimation.
 */
package com.melnoro.znjf.intelligentteaching.addquestion;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.adapter.ChapterMenuAdapter;
import com.melnoro.znjf.intelligentteaching.activity.AddQuestionActivity2;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChapterListFragment extends Fragment
    implements View.OnClickListener, AdapterView.OnItemClickListener
{
  private ChapterMenuAdapter chapterAdapter;
  private ListView chapterList;
  private RelativeLayout emptyView;
  private List<ChapterInfo> chapters;
  boolean pendingRefresh = false;
  AddQuestionActivity2 activity;
  private LinearLayout backButton;
  private TextView titleView;
  private boolean enterAnimation;

  /**
   * Relies on onCreateView having looked up chapterList and titleView first, because both are used
   * here.
   */
  private void initViews(View v)
  {
    this.backButton = ((LinearLayout)v.findViewById(R.id.ll_btn_back));
    
    this.emptyView = ((RelativeLayout)v.findViewById(R.id.iv_nosection));
    this.titleView.setText("章节列表");
    // chapters is null only if setup was never called; after setup, an empty list shows the empty
    // view instead of the list.
    if (this.chapters != null) {
      if (this.chapters.size() > 0)
        showList();
      else
        showEmpty();
    }
    if (this.chapterAdapter != null) {
      this.chapterList.setAdapter(this.chapterAdapter);
      this.chapterAdapter.notifyDataSetChanged();
    }
  }

  private void bindListeners()
  {
    this.backButton.setOnClickListener(this);
    this.chapterList.setOnItemClickListener(this);
  }

  public void showEmpty()
  {
    this.emptyView.setVisibility(View.VISIBLE);
    this.chapterList.setVisibility(View.GONE);
  }

  /**
   * Needs setup to have created the adapter, or this throws NullPointerException.
   */
  public void setSelectedIndex(int index)
  {
    this.chapterAdapter.setSelectedIndex(index);
  }

  public void setup(List<ChapterInfo> chapters, Activity activity, int initialChapter)
  {
    this.activity = (AddQuestionActivity2)activity;
    this.chapters = chapters;
    if (this.chapters == null) {
      this.chapters = new ArrayList();
    }
    this.chapterAdapter = new ChapterMenuAdapter(activity, this.chapters, initialChapter);
    setSelectedIndex(initialChapter);
  }

  public void setEnterAnimation(boolean enterAnimation) {
    this.enterAnimation = enterAnimation;
  }

  public void showList()
  {
    this.emptyView.setVisibility(View.GONE);
    this.chapterList.setVisibility(View.VISIBLE);
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
    default:
      break;
    case R.id.ll_btn_back:
      this.activity.setTabSelection(0);
    }
  }

  /**
   * The enterAnimation field alone picks the animation, and only the exit animation gets a
   * listener, so the pending refresh fires only when the list leaves.
   */
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
  {
    Animation animation;
    if (this.enterAnimation) {
      animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
 
    }
    else {
      animation = AnimationUtils.loadAnimation(getActivity(), R.anim.back_bottom_out);
      animation.setAnimationListener(new ChapterAnimationListener(this));
    }
    return animation;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.list2, null);
    this.chapterList = ((ListView)view.findViewById(R.id.list1_list));
    titleView = ((TextView)view.findViewById(R.id.tv_title));
    initViews(view);
    bindListeners();
    return view;
  }

  /**
   * Reloads the engine's current page whenever the fragment is destroyed and a network is
   * available, apart from the reload driven by the animation; without a network it only shows a
   * toast.
   */
  public void onDestroy()
  {
    if (NetworkUtils.isNetworkAvailable(getActivity()))
    {
      this.activity.addQuestionEngine2.loadPages(this.activity.addQuestionEngine2.getCurrentIndex());
    }
    else {
      ToastUtils.showToast(this.activity, "请开启网络");
    }
    super.onDestroy();
  }

  /**
   * The flag is read only when the exit animation ends, on a later frame, so raising it after the
   * tab switch is still in time.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.setTabSelection(0);
    this.activity.addQuestionEngine2.setCurrentIndex(position);
    this.pendingRefresh = true;
  }
}
