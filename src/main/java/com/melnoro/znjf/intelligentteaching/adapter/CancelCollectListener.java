/*
 * Click handler for one collected-question row. It asks QuestionCollector to remove the question
 * at its bound position, passing the user's mid from UserManager and the adapter's shared list and
 * FinalHttp.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.view.View;

import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.melnoro.znjf.intelligentteaching.support.UserManager;

/**
 * Description: 对收藏框的点击事件 <br>
 */
class CancelCollectListener implements View.OnClickListener {
    final CollectQuesAdapter adapter;
    private final CollectViewHolder holder;
    private final int position;

    CancelCollectListener(CollectQuesAdapter adapter, CollectViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        String text = holder.collectText.getText().toString();
        int userMid = UserManager.getInstance().getUserMid(adapter.context);
        // Acts only while the row shows the cancel label; any other label text makes the click a
        // no-op.
        if ("取消收藏".equals(text)) {
            // 如果没有联网提示用户联网的信息
            if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                ToastUtils.showToast(adapter.context, "无网络取消收藏失败");
                return;
            }
            // Runs only for a valid index, since size >= position + 1 means position < size; with
            // size 3, positions 0 to 2 pass.
            if (adapter.sharedQuesList != null && adapter.sharedQuesList.size() > 0 && adapter.sharedQuesList.size() >= position + 1) {
                adapter.collectHelper.cancelCollectAt(userMid, position, adapter.sharedQuesList, adapter.http);
            }
        }
    }
}
