/*
 * Completes an item removal when the item_remove animation started by
 * QuestionCollector.removeItemView ends. The question leaves CollectQuesAdapter.sharedQuesList,
 * MyCollectPresenter.adapter is refreshed, and the database row matching its quesId, mid and
 * subjectId is deleted.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.view.View;
import android.view.animation.Animation;

import com.melnoro.znjf.intelligentteaching.adapter.CollectQuesAdapter;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;

class RemoveAnimationListener implements Animation.AnimationListener {
   final QuestionCollector owner;
   private final GoodQues question;

   RemoveAnimationListener(QuestionCollector owner, GoodQues question) {
      this.owner = owner;
      this.question = question;
   }

   @Override
   public void onAnimationStart(Animation arg0) {
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // With one item left, removing it empties the list. The list and its footer are hidden and
      // MyCollectPresenter.emptyLayout is shown instead.
      if (CollectQuesAdapter.sharedQuesList.size() == 1) {
         CollectQuesAdapter.sharedQuesList.remove(question);
         MyCollectPresenter.adapter.notifyDataSetChanged();
         owner.listView.setFooterVisibility(View.GONE);
         owner.listView.setVisibility(View.GONE);
         MyCollectPresenter.emptyLayout.setVisibility(View.VISIBLE);
         owner.db.deleteByWhere(GoodQues.class, "quesId=" + question.getQuesId() + " and mid=" + question.getMid()
               + " and subjectId='" + question.getSubjectId() + "'");
      } else if (CollectQuesAdapter.sharedQuesList.contains(question)) {
         CollectQuesAdapter.sharedQuesList.remove(question);
         MyCollectPresenter.adapter.notifyDataSetChanged();
         owner.db.deleteByWhere(GoodQues.class, "quesId=" + question.getQuesId() + " and mid=" + question.getMid()
               + " and subjectId='" + question.getSubjectId() + "'");
      }
   }
}
