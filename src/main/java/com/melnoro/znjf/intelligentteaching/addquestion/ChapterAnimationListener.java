/*
 * Runs after the chapter list's exit animation: if a chapter was tapped, it shows a progress
 * dialog, asks the activity's engine to load pages for its current index, and clears the
 * fragment's pendingRefresh flag so later exits skip the reload.
 */
package com.melnoro.znjf.intelligentteaching.addquestion;

import android.view.animation.Animation;

import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;

class ChapterAnimationListener
  implements Animation.AnimationListener
{
  ChapterAnimationListener(ChapterListFragment chapterListFragment)
  {
	  this.owner =chapterListFragment;
  }

  public void onAnimationEnd(Animation animation)
  {
    if (this.owner.pendingRefresh)
    {
      ProgressDialogUtils.showDialog(owner.activity);
      owner.activity.addQuestionEngine2.loadPages(owner.activity.addQuestionEngine2.getCurrentIndex());
      owner.pendingRefresh = false;
    }
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
  final ChapterListFragment owner;

	
}
