/*
 * Lists videos by name in a ListView and colours the row at selectedIndex differently. Rows reuse
 * a VideoViewHolder through the view tag. replaceVideos changes the content in place, so the
 * ListView keeps the same adapter.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Video;

import java.util.List;

public class VideoPlaylistAdapter extends BaseAdapter {
	/**
	 * The caller's list is held, not copied. replaceVideos clears and refills that same list, so
	 * the caller sees the change.
	 */
	private List<Video> videos;
	private Context context;
	/**
	 * After this is changed, notifyDataSetChanged is needed to repaint the rows.
	 */
	public int selectedIndex = 0;
	
	/**
	 * index can be any int. A value that matches no position highlights no row.
	 */
	public VideoPlaylistAdapter(Context context, List<Video> videos ,int index) {
		this.videos = videos;
		this.context = context;
		this.selectedIndex = index;
	}
	
	/**
	 * The held list is cleared and then refilled. Pass a different list, because the same list
	 * would be emptied before it is copied.
	 */
	public void replaceVideos(List<Video> videos) {
		this.videos.clear();
		this.videos.addAll(videos);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return videos.size();
	}
	@Override
	public Object getItem(int position) {
		return videos.get(position); 
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Video video = videos.get(position);
		VideoViewHolder holder;
		// Views are recycled through the tag.
		if(convertView == null){
			holder = new VideoViewHolder(this);
			convertView = View.inflate(context, R.layout.activity_bestvideoclass_item, null);	
			holder.nameText = (TextView) convertView.findViewById(R.id.video_name);
			convertView.setTag(holder);
		}else{
			holder = (VideoViewHolder) convertView.getTag();
		}
		// Both colours are set because a reused view would otherwise keep the highlight of the row
		// it came from.
		if (selectedIndex==position) {
			holder.nameText.setTextColor(0xff16aff1);
		}else {
			holder.nameText.setTextColor(0xff000000);
		}
		// The name is set on every bind, so a reused view never shows the previous video's name.
		holder.nameText.setText(video.getVideoName());
		return convertView;
	}

 
}
