/*
 * Handles the pause or resume control of a chapter row. If NewDownloadService's
 * downloadingChapterId matches the chapter, it broadcasts "DOWNLOAD_STOP" with the chapter.
 * Otherwise a chapter in state 1 is paused to state 3 and saved, state 4 is left alone, and every
 * other state goes to the adapter's markDownloadClick.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.Intent;
import android.view.View;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.download.NewDownloadService;
import com.melnoro.znjf.intelligentteaching.support.Logger;

import java.util.List;

/**
 * 下载控制按钮的点击监听
 *
 */
class PauseResumeClickListener implements View.OnClickListener {
	
    private ChapterViewHolder holder;
    final ChapterDownloadAdapter adapter;
    
    public PauseResumeClickListener(ChapterDownloadAdapter adapter, ChapterViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int downloadState = holder.chapter.getIsDownLoading();
        Logger.logInfo("downloadState--->"+downloadState+"---chapterId-->"+holder.chapter.getChapterId());

        //点击后是走停止的流程    downloadingChapterId是在NewDownloadService类中供其他类访问的静态变量
        if(NewDownloadService.downloadingChapterId == holder.chapter.getChapterId()){
            adapter.refreshCheckAll(holder.chapter.getBookId());
            Intent intent=new Intent();
            intent.setAction("DOWNLOAD_STOP");
            intent.putExtra("chapterInfo", holder.chapter);
            adapter.activity.sendBroadcast(intent);//发广播

        //点击后走暂停流程    downloadState是下载状态
        }else if(downloadState == 1){//0->未下载，1->下载或等待中，3->暂停
        	holder.checkBox.setBackgroundDrawable(adapter.activity.getResources().getDrawable(R.drawable.btn_download));
        	holder.statusText.setText("已暂停");
        	holder.chapter.setIsDownLoading(3);//设置为暂停
            //保存下载状态
            List<ChapterInfo> list = adapter.db.findAllByWhere(ChapterInfo.class, "chapterId=" + holder.chapter.getChapterId());
            // Saves the full chapter if it has no row yet; otherwise only isDownLoading is
            // written.
            if(list.size() == 0){
            	adapter.db.save(holder.chapter);
            }else{
            	adapter.db.update(holder.chapter, "chapterId=" + holder.chapter.getChapterId(),"isDownLoading");
            }
            adapter.refreshCheckAll(holder.chapter.getBookId());

        }else if(downloadState == 4){

        }else{
            // Covers 0 and any state other than 1 and 4, including the paused state 3.
            adapter.markDownloadClick(holder);
        }
    }
}
