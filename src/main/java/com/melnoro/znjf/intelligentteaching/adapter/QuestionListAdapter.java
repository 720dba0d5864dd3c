/*
 * Binds question rows: each shows its HTML title, a collect or cancel-collect label, a video icon
 * slot and a date. Inflated rows are kept per position in a weak map, and fresh listeners carrying
 * the row's holder or position are attached on every bind. setMode picks how titles render: mode 0
 * always uses HtmlTextLoader, and modes 1 and 2 use it only when the first inline image is already
 * in DrawableCache.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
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
import com.melnoro.znjf.intelligentteaching.support.DrawableCache;
import com.melnoro.znjf.intelligentteaching.support.HtmlTextLoader;
import com.melnoro.znjf.intelligentteaching.view.PatchedTextView;

import java.util.List;
import java.util.WeakHashMap;

import net.tsz.afinal.FinalHttp;

/**
 * Description: 试题列表适配器 <br>
 */
public class QuestionListAdapter extends BaseAdapter {
    List<GoodQues> quesList;
    QuestionCollector collectHelper;
    Context context;
    FinalHttp http;
    private int mode = 0;
    /**
     * Keys are held weakly, so an entry can vanish once its Integer key is no longer strongly
     * reachable, and getView then inflates the row again.
     */
    WeakHashMap<Integer, View> viewCache = new WeakHashMap<Integer, View>();

    public QuestionListAdapter(Context ctx, List<GoodQues> queslist) {
        this.quesList = queslist;
        this.context = ctx;
        http = new FinalHttp();
        collectHelper = new QuestionCollector(ctx, null);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Clears and refills the list object passed to the constructor, so the caller's list changes
     * too.
     */
    public void replaceData(List<GoodQues> ds) {
        this.quesList.clear();
        this.quesList.addAll(ds);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return quesList.size();
    }

    @Override
    public Object getItem(int position) {
        return quesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view from the list is replaced by this position's cached view, or null if
        // none, in which case a new row is inflated.
        convertView = viewCache.get(position);
        QuestionItemHolder holder = null;
        if (convertView == null) {
            holder = new QuestionItemHolder(this);
            convertView = View.inflate(context, R.layout.addchild_item1, null);
            holder.contentView = (PatchedTextView) convertView
                    .findViewById(R.id.tv_detailtitle);
            holder.collectIcon = (ImageView) convertView
                    .findViewById(R.id.iv_addcollection);
            holder.collectText = (TextView) convertView
                    .findViewById(R.id.tv_addcollection);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.tv_createDate);
            holder.topLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_lodding);
            holder.videoIcon = (ImageView) convertView
                    .findViewById(R.id.iv_videoplay);
            holder.collectLayout = (RelativeLayout) convertView
                    .findViewById(R.id.collection_rlayout);
            convertView.setTag(holder);
        } else {
            holder = (QuestionItemHolder) convertView.getTag();
        }
        // New listeners on every bind, so each carries this row's holder and current position.
        holder.topLayout.setOnTouchListener(new TouchHighlightListener(this,
                holder));
        holder.videoIcon.setOnClickListener(new VideoPlayClickListener(this,
                position));
        holder.collectLayout.setOnClickListener(new CollectClickListener(this,
                holder, position));
        // 这一段是获取图片
        final String html = quesList.get(position).getTitle();
        int quesId = quesList.get(position).getQuesId();
        String imgName = "";
        // Extracts the first image's file name. For "<img src='a/b/c.png'/>", the text after "<img
        // src='" is cut at "'/>" to 'a/b/c.png', and the last '/' segment gives 'c.png'. Without
        // an image, imgName stays empty.
        if (html.split("<img src='").length > 1) {
            String[] imgUrl = html.split("<img src='")[1].split("'/>")[0]
                    .split("/");
            imgName = imgUrl[imgUrl.length - 1];
        }
        HtmlTextLoader htmlTextLoader = new HtmlTextLoader(false, quesId, 2,
                context, quesList.get(position).getdPaperId());

        if (mode == 0 || DrawableCache.getInstance().getDrawable(imgName) != null) {
            Log.i("TAG", "title---->" + html);
            try {
                // If HtmlTextLoader throws, the catch falls back to plain Html.fromHtml of the
                // half-width text.
                htmlTextLoader.display(html, holder.contentView);
            } catch (Exception e) {
                Log.i("TAG", "e--->" + e.getMessage());
                holder.contentView.setText(Html.fromHtml(htmlTextLoader.toHalfWidth(html)));
            }
        } else if (mode == 2 || mode == 1) {
            // Modes 1 and 2 without a cached image get plain half-width text; any other mode
            // leaves the text view as it was.
            holder.contentView.setText(Html.fromHtml(htmlTextLoader
                    .toHalfWidth(html)));
        }
        // Only the label text depends on DPaperId being 0; color and icon match in both branches.
        if (quesList.get(position).getDPaperId() == 0) {
            holder.collectText.setText("收藏");
            holder.collectText.setTextColor(Color.parseColor("#3d82e8"));
            holder.collectIcon.setBackgroundResource(R.drawable.cancelcollection);
        } else {
            holder.collectText.setText("取消收藏");
            holder.collectText.setTextColor(Color.parseColor("#3d82e8"));
            holder.collectIcon.setBackgroundResource(R.drawable.cancelcollection);
        }
        int ismedia = quesList.get(position).getIsmedia();
        // Both handled values, 0 and 1, hide the video icon; any other value leaves its visibility
        // as it was.
        if (ismedia == 0) {
            holder.videoIcon.setVisibility(View.GONE);
        } else if (ismedia == 1)
            holder.videoIcon.setVisibility(View.GONE);
        String bindingTime = quesList.get(position).getBindingTime();
        // Keeps the first ten characters of bindingTime; shorter strings throw
        // StringIndexOutOfBoundsException.
        String displayTime = bindingTime.substring(0, 10);
        holder.dateView.setText(displayTime);
        viewCache.put(position, convertView);
        return convertView;
    }
}
