package com.melnoro.znjf.intelligentteaching.addquestion;

import android.widget.AbsListView;

class QuestionScrollListener
  implements AbsListView.OnScrollListener
{
  QuestionScrollListener(AddQuestionFragment addQuestionFragment)
  {
	  this.owner =addQuestionFragment;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Rows are redrawn only once scrolling stops, but the adapter is told every state.
    if (scrollState == SCROLL_STATE_IDLE)
      owner.adapter.notifyDataSetChanged();
    owner.adapter.setMode(scrollState);
  }
	final AddQuestionFragment owner;
}
