/*
 * Opens QuestionDetailsActivity for a tapped collected-question row, passing the GoodQues and its
 * subject id as extras.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melnoro.znjf.intelligentteaching.activity.QuestionDetailsActivity;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;

import java.util.List;

/**
 * Description: 收藏题目条目的点击事件 <br>
 */
class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final CollectQuesAdapter adapter;
    private final List<GoodQues> quesList;
    private final Context context;

    QuestionItemClickListener(CollectQuesAdapter adapter, List<GoodQues> quesList, Context context) {
        this.adapter = adapter;
        this.quesList = quesList;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of quesList indexes. Position 0 and anything past the list
        // size are ignored, and position 3 opens quesList item 2.
        if (position <= 0 || position > quesList.size()) {
            return;
        }
        Intent intent = new Intent(context, QuestionDetailsActivity.class);
        intent.putExtra("goodQues", quesList.get(position - 1));
        intent.putExtra("subjectId", quesList.get(position - 1).getSubjectId());
        context.startActivity(intent);
    }
}
