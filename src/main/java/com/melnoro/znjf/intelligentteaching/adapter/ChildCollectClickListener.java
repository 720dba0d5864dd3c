/*
 * Switches one question between collected and not collected. It writes the new state into the
 * question's dPaperId in the adapter's childMap, redraws the row's label and icon, and then asks
 * the adapter's QuestionCollector to send the request over the shared FinalHttp.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.graphics.Color;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.support.UserManager;

/**
 * The label text picks the action: 收藏 collects and 取消收藏 cancels, while any other text does
 * nothing. Offline clicks toast and change nothing. Otherwise local state and the label change
 * before the request is sent, without waiting for its result.
 */
class ChildCollectClickListener implements View.OnClickListener {
    private final ChapterQuestionHolder holder;
    private final int groupPosition;
    private final int childPosition;
    final ChapterQuestionAdapter adapter;

    ChildCollectClickListener(ChapterQuestionAdapter adapter, ChapterQuestionHolder holder, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.holder = holder;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // The label decides the action, not dPaperId, so these strings must match the ones
        // getChildView sets exactly.
        String questionCollectText = holder.collectText.getText().toString();

        // The user id is read from UserManager at click time, not from the adapter's userId field.
        int userId = UserManager.getInstance().getUserMid(adapter.context);
        // The question is found as in getChildView: chapter position, then chapter name, then list
        // index.
        int quesId = adapter.childMap.get(adapter.chapters.get(groupPosition).getChapterName()).get(childPosition).getQuesId();
        // catalogId and paperId are fixed values used only by cancelCollect.
        int catalogId = -10;
        String subjectId = adapter.book.getSubjectId();
        int paperId = 1;

        if ("收藏".equals(questionCollectText)) {

            if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                ToastUtils.showToast(adapter.context, "请先打开网络");
                return;
            }
            // Any nonzero value marks the question collected for getChildView. Adding 1 keeps the
            // first row (position 0) from looking uncollected.
            adapter.childMap.get(adapter.chapters.get(groupPosition).getChapterName()).get(childPosition).setDPaperId(childPosition + 1);
            holder.collectText.setText("取消收藏");
            holder.collectText.setTextColor(Color.parseColor("#3d82e8"));
            holder.collectIcon.setBackgroundResource(R.drawable.cancelcollection);
            // collectQuestion receives the question object itself along with its ids.
            adapter.collectionHelper.collectQuestion(userId, quesId, 5, 0, subjectId, adapter.childMap.get(adapter.chapters.get(groupPosition).getChapterName()).get(childPosition), adapter.http);

        } else if ("取消收藏".equals(questionCollectText)) {
            if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                ToastUtils.showToast(adapter.context, "请先打开网络");
                return;
            }
            // Setting 0 marks the question uncollected, matching the check in getChildView.
            adapter.childMap.get(adapter.chapters.get(groupPosition).getChapterName()).get(childPosition).setDPaperId(0);
            holder.collectText.setText("收藏");
            holder.collectText.setTextColor(Color.parseColor("#3d82e8"));
            holder.collectIcon.setBackgroundResource(R.drawable.cancelcollection);
            // cancelCollect takes the same user, question and subject as collectQuestion, plus the
            // fixed paperId and catalogId.
            adapter.collectionHelper.cancelCollect(userId, quesId, 5, subjectId, paperId, catalogId,
                    adapter.childMap.get(adapter.chapters.get(groupPosition).getChapterName()).get(childPosition), adapter.http);

        }
    }
}
