/*
 * Abstract list adapter for videos. Each row shows one Video's subject name, and subclasses define
 * selection by implementing onVideoSelected, which VideoClickListener calls. Rows are recycled
 * without a holder, so the lookup below runs on every bind.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.SubjectNames;

import java.util.List;

/**
 * Description: Video列表适配器 <br>
 */
public abstract class VideoListAdapter extends BaseAdapter {

    public abstract void onVideoSelected(Video v);

    List<Video> videoList;
    private Activity activity;

    public VideoListAdapter(Activity act, List<Video> videoLists) {
        super();
        this.activity = act;
        this.videoList = videoLists;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.dialog_choosebook_item, null);
        }
        TextView subjectText = (TextView) convertView.findViewById(R.id.tv_subject);

        // A new listener on every bind makes a recycled row report its current position, not the
        // one it was inflated for.
        subjectText.setOnClickListener(new VideoClickListener(this, position));
        // The subject is concatenated with an empty string to pass it as the string key
        // SubjectNames takes.
        subjectText.setText(SubjectNames.getSubjectName(videoList.get(position).getSubject() + ""));

        return convertView;
    }

}
