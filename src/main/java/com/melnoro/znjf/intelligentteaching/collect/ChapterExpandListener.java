/*
 * Reacts to a chapter group being expanded by checking the BookChapterLoader it was given. It
 * shows a toast when the chapter at that position is null, or when no question list is stored in
 * chapterQuestions under that chapter's name.
 */
package com.melnoro.znjf.intelligentteaching.collect;

import android.widget.ExpandableListView;

import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

class ChapterExpandListener implements
        ExpandableListView.OnGroupExpandListener {
    final BookChapterLoader owner;

    ChapterExpandListener(BookChapterLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // 本章为空或未获取到本章的数据时给出提示
        if (owner.chapters.get(groupPosition) != null) {
            String chptName = owner.chapters
                    .get(groupPosition)
                    .getChapterName();
            if (owner.chapterQuestions.get(chptName) == null) {
                ToastUtils.showToast(owner.context,
                        "没有获取到本章的数据！");
            }
        } else {
            ToastUtils.showToast(owner.context, "没有获取到本章的数据！");
        }
    }
}
