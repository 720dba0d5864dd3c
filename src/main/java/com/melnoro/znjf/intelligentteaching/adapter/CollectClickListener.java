/*
 * Toggles a question's favourite state from its row. The current label text decides the direction:
 * "收藏" collects, "取消收藏" cancels, and any other text does nothing. Each branch first needs a
 * network connection, then flips the label and the question's DPaperId before handing the request
 * to the adapter's collectHelper.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.graphics.Color;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.support.UserManager;

/**
 * 收藏的点击事件监听
 */
class CollectClickListener implements View.OnClickListener {
    private final QuestionItemHolder holder;
    private final int position;

    final QuestionListAdapter adapter;
    
    CollectClickListener(QuestionListAdapter adapter, QuestionItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The label doubles as the state, so the text set in each branch below is what the next
        // click reads.
        String flag = holder.collectText.getText().toString();
        int userMid = UserManager.getInstance().getUserMid(adapter.context);
        int quesId = adapter.quesList.get(position).getQuesId();
        String subjectId = adapter.quesList.get(position).getSubjectId();
        if ("收藏".equals(flag)) {
            // The network check comes before any change to the row or the model, so an offline
            // click leaves everything as it was.
            if (false == NetworkUtils.isNetworkAvailable(adapter.context)) {
                ToastUtils.showToast(adapter.context, "请先打开网络");
                return;
            }
            // Stores position + 1, so the first row gets 1 rather than 0 and stays distinct from
            // the 0 written when collecting is cancelled.
            adapter.quesList.get(position).setDPaperId(position + 1);
            holder.collectText.setText("取消收藏");
            holder.collectText.setTextColor(Color.parseColor("#3d82e8"));
            holder.collectIcon.setBackgroundResource(R.drawable.cancelcollection);
            adapter.collectHelper.collectQuestion(userMid, quesId, 5, 0, subjectId, adapter.quesList.get(position), adapter.http);
        } else if ("取消收藏".equals(flag)) {
            if (false == NetworkUtils.isNetworkAvailable(adapter.context)) {
                ToastUtils.showToast(adapter.context, "请先打开网络");
                return;
            }
            adapter.quesList.get(position).setDPaperId(0);
            holder.collectText.setText("收藏");
            holder.collectText.setTextColor(Color.parseColor("#3d82e8"));
            holder.collectIcon.setBackgroundResource(R.drawable.cancelcollection);
            adapter.collectHelper.cancelCollect(userMid, quesId, 5, subjectId, 1, -10, adapter.quesList.get(position), adapter.http);
        }

    }

}
