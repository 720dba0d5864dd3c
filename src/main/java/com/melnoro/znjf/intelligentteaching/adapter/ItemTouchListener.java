/*
 * Swaps a question row's background to the pressed drawable on touch down, and back to the normal
 * one on up or cancel.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.R;

class ItemTouchListener implements View.OnTouchListener {
    private final ChapterQuestionHolder holder;
    final ChapterQuestionAdapter adapter;

    ItemTouchListener(ChapterQuestionAdapter adapter, ChapterQuestionHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            holder.itemLayout.setBackgroundResource(R.drawable.main_item_pressed);

        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            holder.itemLayout.setBackgroundResource(R.drawable.mian_item_nor);

        }
        // Returning false leaves the event unconsumed, so the list's own click and scroll handling
        // still run.
        return false;
    }
}
