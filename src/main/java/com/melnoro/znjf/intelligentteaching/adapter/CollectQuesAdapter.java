/*
 * Binds the user's collected questions to an XListView, rendering each title as HTML through
 * HtmlTextLoader with a cancel-collect label and the collection date. The data sits in a static
 * list that CancelCollectListener hands to QuestionCollector for removal. The constructor installs
 * QuestionItemClickListener to open a tapped row. updateEmptyView must be called by the owner to
 * switch between the list and an empty-state layout.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.collect.QuestionCollector;
import com.melnoro.znjf.intelligentteaching.support.HtmlTextLoader;
import com.melnoro.znjf.intelligentteaching.view.PatchedTextView;
import com.melnoro.znjf.intelligentteaching.view.XListView;

import java.util.List;

import net.tsz.afinal.FinalHttp;

/**
 * Description: 收藏的题目列表适配器 <br>
 */
@SuppressLint("SimpleDateFormat")
public class CollectQuesAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the list that every instance and CancelCollectListener
     * read; it is null until the first adapter is built.
     */
    public static List<GoodQues> sharedQuesList;
    Context context;
    QuestionCollector collectHelper;
    FinalHttp http;
    /**
     * Holds the holder of the last row bound, not of any particular position.
     */
    CollectViewHolder holder;

    public CollectQuesAdapter(List<GoodQues> quesList, Context context, XListView xListview, FinalHttp http) {
        sharedQuesList = quesList;
        this.context = context;
        this.http = http;
        this.notifyDataSetChanged();
        collectHelper = new QuestionCollector(context, xListview);
        // The click listener receives quesList itself, the same object stored in sharedQuesList,
        // so both see later changes to that list.
        xListview.setOnItemClickListener(new QuestionItemClickListener(this, quesList, context));
    }

    /**
     * A null or empty list hides the list view and shows the given empty-state layout; otherwise
     * the reverse.
     */
    public void updateEmptyView(List<GoodQues> quesList, XListView xListview, RelativeLayout relativeLayout) {
        if (quesList == null || quesList.size() <= 0) {
            xListview.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            xListview.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return sharedQuesList.size();
    }

    @Override
    public Object getItem(int position) {
        return sharedQuesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only for a freshly inflated row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new CollectViewHolder();
            convertView = View.inflate(context, R.layout.addchild_item, null);
            holder.titleView = (PatchedTextView) convertView.findViewById(R.id.tv_detailtitle);
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.iv_addcollection);
            holder.collectText = (TextView) convertView.findViewById(R.id.tv_addcollection);
            holder.loadingLayout = (RelativeLayout) convertView.findViewById(R.id.rl_lodding);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_createDate);
            holder.collectLayout = (RelativeLayout) convertView.findViewById(R.id.collection_rlayout);
            convertView.setTag(holder);
        } else {
            holder = (CollectViewHolder) convertView.getTag();
        }
        // Rebound on every call so the listener carries this row's holder and current position.
        holder.collectLayout.setOnClickListener(new CancelCollectListener(this, holder, position));

        final String html = sharedQuesList.get(position).getTitle();
        int quesId = sharedQuesList.get(position).getQuesId();
        // Built on each bind with this row's question id and paper id, then used once to render
        // the title into titleView.
        HtmlTextLoader htmlTextLoader = new HtmlTextLoader(false, quesId, 2, context,
                sharedQuesList.get(position).getdPaperId());

        htmlTextLoader.display(html, holder.titleView);
        // Every row here is already collected, so the label is always the cancel text that
        // CancelCollectListener checks for.
        holder.collectText.setText("取消收藏");
        holder.collectText.setTextColor(Color.parseColor("#3d82e8"));
        holder.collectIcon.setBackgroundResource(R.drawable.cancelcollection);

        Log.i("TAG", "收藏时间--->" + sharedQuesList.get(position).getCollecttime());
        // Keeps the first ten characters, so a 'yyyy-MM-dd HH:mm:ss' value shows as 'yyyy-MM-dd';
        // a shorter string throws StringIndexOutOfBoundsException.
        String showtime = sharedQuesList.get(position).getCollecttime().substring(0, 10);
        holder.dateView.setText("收藏时间:"+showtime);


        return convertView;
    }

}
