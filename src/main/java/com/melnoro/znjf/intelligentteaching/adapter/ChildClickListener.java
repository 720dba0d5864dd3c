/*
 * Opens the details screen for a tapped question, but only when a network is available; otherwise
 * it shows a toast asking the user to turn the network on. The question is found by using the
 * tapped group's chapter name as the key into the adapter's child map, then indexing by child
 * position.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.melnoro.znjf.intelligentteaching.activity.QuestionDetailsActivity;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final ChapterQuestionAdapter adapter;

    ChildClickListener(ChapterQuestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
            ToastUtils.showToast(adapter.context, "请先打开网络");
            // Returning true marks the click as handled in both branches.
            return true;
        }
        Intent intent = new Intent(adapter.context, QuestionDetailsActivity.class);
        intent.putExtra("goodQues", adapter.childMap.get(adapter.chapters.get(groupPosition).getChapterName()).get(childPosition));
        intent.putExtra("book", adapter.book);
        adapter.context.startActivity(intent);
        return true;
    }
}
