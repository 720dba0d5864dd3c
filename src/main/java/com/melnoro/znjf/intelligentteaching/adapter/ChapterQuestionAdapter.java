/*
 * Feeds an ExpandableListView whose group rows show a chapter name and question count, and whose
 * child rows show a question's HTML title, a collect label, a video icon, a date and a next-page
 * bar. Each chapter's paging state lives in pageIndexes and pageSizes. NextPageClickListener
 * advances that state, and getChildView reads it to decide whether the bar shows. Click handling
 * sits in small listener classes that receive this adapter and read its context, book, http,
 * childMap and chapters fields directly, so those fields are shared state. Every question lookup
 * goes from chapter position to chapter name to an index in childMap's list.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.collect.QuestionCollector;
import com.melnoro.znjf.intelligentteaching.support.HtmlTextLoader;
import com.melnoro.znjf.intelligentteaching.view.PatchedTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

/**
 * Groups are chapters, and children are questions looked up in childMap by chapter name. Two
 * chapters with the same name share one question list.
 */
public class ChapterQuestionAdapter extends BaseExpandableListAdapter {

    Context context;
    Book book;
    int userId;
    FinalHttp http;
    /**
     * The constructor replaces this map with the caller's. The adapter and its caller then hold
     * one map, so questions the caller adds show after notifyDataSetChanged.
     */
    Map<String, List<GoodQues>> childMap = new HashMap<String, List<GoodQues>>();
    List<ChapterInfo> chapters;
    QuestionCollector collectionHelper;
    ExpandableListView listView;
    /**
     * Current page of each group position, starting at 1.
     */
    int[] pageIndexes;
    /**
     * Row count at which a group counts as full for the next-page bar. NextPageClickListener keeps
     * it at pageIndex * 10.
     */
    int[] pageSizes;

    public ChapterQuestionAdapter(Context context, List<ChapterInfo> chapters, Map<String, List<GoodQues>> childMap, ExpandableListView listView, Book book, int userId, FinalHttp http) {
        super();
        this.context = context;
        this.chapters = chapters;
        this.childMap = childMap;
        this.listView = listView;
        this.book = book;
        this.userId = userId;
        this.http = http;
        // Built once and used by ChildCollectClickListener for both collect and cancel requests.
        collectionHelper = new QuestionCollector(context, null);

        // Both arrays are sized to the chapter count at construction, so the chapter list must not
        // grow afterwards. Each chapter starts on page 1 with a page size of 10.
        pageIndexes = new int[chapters.size()];

        pageSizes = new int[chapters.size()];
        for (int i = 0; i < chapters.size(); i++) {
            pageIndexes[i] = 1;
            pageSizes[i] = 10;
        }

    }

    /**
     * Ignores title and works on the text already set in the view. Text longer than 8 characters
     * keeps its first 9 and gets "...". A 12-character name shows 9 + "...", and a 9-character
     * name keeps all 9 plus "...".
     */
    public void abbreviateTitle(String title, TextView titleText) {

        if (titleText.getText().length() > 8) {
            CharSequence text = titleText.getText().subSequence(0, 9);
            titleText.setText("");
            titleText.append(text);
            titleText.append("...");
        }
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws NullPointerException when childMap has no list for the chapter name, whereas
        // getChildrenCount returns 0 in that case.
        return childMap.get(chapters.get(groupPosition).getChapterName()).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChapterQuestionHolder holder = null;
        // A row is inflated and its views cached in a holder only when no recycled view is
        // offered. Otherwise the holder comes back from the view's tag.
        if (convertView == null) {

            holder = new ChapterQuestionHolder(this);
            convertView = View.inflate(context, R.layout.addchild_item, null);
            // The cast needs tv_detailtitle to be a PatchedTextView, because HtmlTextLoader draws
            // the title into it.
            holder.titleView = (PatchedTextView) convertView.findViewById(R.id.tv_detailtitle);
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.iv_addcollection);
            holder.collectText = (TextView) convertView.findViewById(R.id.tv_addcollection);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_createDate);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_lodding);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_videoplay);
            convertView.setTag(holder);
        } else {
            holder = (ChapterQuestionHolder) convertView.getTag();
        }

        // Listeners are recreated on every bind because a recycled holder may now belong to a
        // different position.
        holder.itemLayout.setOnTouchListener(new ItemTouchListener(this, holder));

        holder.videoIcon.setOnClickListener(new ChildVideoPlayClickListener(this, groupPosition, childPosition));
        holder.collectText.setOnClickListener(new ChildCollectClickListener(this, holder, groupPosition, childPosition));


        // The title and the id are read from the same question object.
        String questTitle = childMap.get(chapters.get(groupPosition).getChapterName()).get(childPosition).getTitle();
        int quesId = childMap.get(chapters.get(groupPosition).getChapterName()).get(childPosition).getQuesId();

        // A new loader is built on each bind from the question id and the question's getdPaperId
        // value.
        HtmlTextLoader htmlTextLoader = new HtmlTextLoader(false, quesId, 2, context, childMap.get(chapters.get(groupPosition).getChapterName()).get(childPosition).getdPaperId());
        Log.i("TAG", "title---->" + questTitle);
        // A failure to render the title is logged and shows the plain text, so the rest of the row
        // still binds.
        try {
            htmlTextLoader.display(questTitle, holder.titleView);
        } catch (Exception e) {
            Log.i("TAG", "e--->" + e.getMessage());
            holder.titleView.setText(Html.fromHtml(htmlTextLoader.toHalfWidth(questTitle)));
        }

        // dPaperId 0 means not collected, and any other value means collected.
        // ChildCollectClickListener reads the label text set here to decide its action.
        if (childMap.get(chapters.get(groupPosition).getChapterName()).get(childPosition).getDPaperId() == 0) {
            holder.collectText.setText("收藏");
            holder.collectText.setTextColor(Color.parseColor("#3d82e8"));
            holder.collectIcon.setBackgroundResource(R.drawable.cancelcollection);
        } else {
            holder.collectText.setText("取消收藏");
            holder.collectText.setTextColor(Color.parseColor("#3d82e8"));
            holder.collectIcon.setBackgroundResource(R.drawable.cancelcollection);
        }
        int isVideo = childMap.get(chapters.get(groupPosition).getChapterName()).get(childPosition).getIsmedia();
        if (isVideo == 0) {
            holder.videoIcon.setVisibility(View.GONE);
        } else if (isVideo == 1) {
            holder.videoIcon.setVisibility(View.GONE);
        }

        // Reset on every child bind; the list keeps only the last listener, and each one behaves
        // the same.
        listView.setOnChildClickListener(new ChildClickListener(this));
        // The creation time is shown as received, with no formatting.
        String createtime = childMap.get(chapters.get(groupPosition).getChapterName()).get(childPosition).getCreatetime();
        holder.dateView.setText(createtime);

        // Tapping the bar loads the next page for this group. The listener disables the bar until
        // the load finishes.
        holder.itemLayout.setOnClickListener(new NextPageClickListener(this, holder, groupPosition));
        // The layout shows only on a group's last child and only when the group holds at least a
        // full page. With 10 items and a page size of 10 it shows; with 7 it is hidden.
        if (isLastChild) {
            // Before any page is loaded the threshold is 10. After one tap it is 20, so a group
            // that came back with 15 rows hides the bar.
            if (childMap.get(chapters.get(groupPosition).getChapterName()).size() < pageSizes[groupPosition]) {
                holder.itemLayout.setVisibility(View.GONE);
            } else {
                holder.itemLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.itemLayout.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        // Returns 0 when the chapter is null or has no list under its name.
        if (chapters.get(groupPosition) != null) {
            String title = chapters.get(groupPosition).getChapterName();
            if (childMap.get(title) != null) {
                size = childMap.get(title).size();
            }
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Group rows reuse an ItemViewHolder through the view tag, in the same way as child rows.
        ItemViewHolder parentHolder = null;
        if (convertView == null) {
            parentHolder = new ItemViewHolder(this);
            convertView = View.inflate(context, R.layout.addtitle_item, null);

            parentHolder.nameText = (TextView) convertView.findViewById(R.id.tv_addtitle);
            parentHolder.iconImage = (ImageView) convertView.findViewById(R.id.iv_addarrows);
            parentHolder.countText = (TextView) convertView.findViewById(R.id.tv_addquestnums);
            parentHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_addtitle);

            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ItemViewHolder) convertView.getTag();
        }

        // The name must be set before abbreviateTitle, which reads the view's text.
        parentHolder.nameText.setText(chapters.get(groupPosition).getChapterName());
        abbreviateTitle(chapters.get(groupPosition).getChapterName(), parentHolder.nameText);
        // The count shows the chapter's getSums, not the number of loaded children. For example,
        // sums 35 gives "( 35道 )".
        parentHolder.countText.setText("( " + chapters.get(groupPosition).getSums() + "道 )");

        // An expanded row redraws the count with the number in a highlight colour and switches the
        // icon and background to the pressed drawables. A collapsed row keeps the plain text set
        // above and gets the normal drawables back.
        if (isExpanded) {
            parentHolder.iconImage.setBackgroundResource(R.drawable.addjian_press);
            parentHolder.itemLayout.setBackgroundResource(R.drawable.addtitlebg_pressed);
            String number = chapters.get(groupPosition).getSums() + "道 ";
            SpannableString colorNum = new SpannableString(number);
            // The span covers the whole string, so "道 " takes the colour too.
            colorNum.setSpan(new ForegroundColorSpan(0xFFDBFF6D), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            parentHolder.countText.setText("( ");
            parentHolder.countText.append(colorNum);
            parentHolder.countText.append(")");
        } else {
            parentHolder.iconImage.setBackgroundResource(R.drawable.addjian_nor);
            parentHolder.itemLayout.setBackgroundResource(R.drawable.addtitlebg_nor);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
