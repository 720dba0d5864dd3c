/*
 * Shows a highlighted overlay layout on a question row while it is pressed and hides it again on
 * release or cancel.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.R;

/**
 * 问题列表adapter item布局的touch事件监听，就是点击时高亮的处理
 */
class TouchHighlightListener implements View.OnTouchListener {
    final QuestionListAdapter adapter;
    private final QuestionItemHolder holder;

    TouchHighlightListener(QuestionListAdapter adapter, QuestionItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.topLayout.setBackgroundResource(R.drawable.main_item_pressed);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            holder.topLayout.setBackgroundResource(R.drawable.mian_item_nor);
            holder.topLayout.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the row's click listeners still receive
        // it.
        return false;
    }

}
