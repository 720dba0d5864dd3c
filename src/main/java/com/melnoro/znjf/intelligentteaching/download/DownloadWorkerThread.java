/*
 * A single background thread writes the latest progress report into chapter rows once per second.
 * submit overwrites static fields with the newest delta, position and total and raises isExpired.
 * The thread, started by the first submit, writes speed and size to the chapter while that flag is
 * set; otherwise it clears its counters or stamps speed -1. Only the most recent submit between
 * two ticks is seen.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.os.Handler;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;

public class DownloadWorkerThread extends Thread
{
    private static DownloadWorkerThread instance;
    private static Handler handler;
    private static TeachingDao dataManager;
    private static Video vd;
    private String threadName = "DownLoadWorkerThread";
    //上次记录的下载增量
    private static long lastLoaded = 0;
    //本次的下载增量
    private static long latestDelta = 0;
    //已下载的大小
    private static long fileSize = 0;
    //文件总大小
    private static long totalSize = 0;
    // 是否有新的下载进度需要通知
    private static boolean isExpired = false;

    private DownloadWorkerThread()
    {
        start();
    }

    public static DownloadWorkerThread submit(Handler hl, long lastLoads, TeachingDao dataManagers, Video vds, long currentLoaded, long fileLength)
    {
        isExpired = true;
        vd = vds;
        latestDelta = lastLoads;
        fileSize = currentLoaded;
        totalSize = fileLength;

        if (instance == null)
            instance = new DownloadWorkerThread();
        // Handler and data access object are kept from the first non-null call; later values are
        // ignored.
        if (handler == null)
        	handler = hl;

        if (dataManager == null)
            dataManager = dataManagers;

        return instance;
    }

    @Override
    public void run()
    {
        super.run();
        while (true)
        {
            try
            {
                // isExpired is cleared only when a reported download is complete, so from then on
                // each tick goes to clearDownloadInfo until the next submit.
                if (isExpired)
                    //通知 界面 下载 信息
                    notifyActivity();
                else
                    //清空 下载 信息
                    clearDownloadInfo();

                // An interrupt during the sleep is swallowed and the loop goes on.
                sleep(1000);
            }
            catch (InterruptedException ex)
            {

            }
        }
    }

    /**
     * 清空正在下载的章节的下载信息
     */
    private void clearDownloadInfo()
    {
        // 已下载完毕或信息不全时清空记录
        if (totalSize == fileSize || vd == null || dataManager == null || vd.getSubjectId()== null || vd.getSubjectId().equals("")
        		|| vd.getBookId()==0 || vd.getChapterId()==0)
        {
            // Reached when the last report was complete or the video lacks subject, book or
            // chapter ids.
            lastLoaded = 0;
            latestDelta = 0;
            fileSize = 0;
            return;
        }

		ChapterInfo ci = dataManager.findChapter(vd.getBookId(),vd.getChapterId(),vd.getSubjectId());
        if (ci == null || ci.getIsDownLoading() != 6)
        {
            lastLoaded = 0;
            latestDelta = 0;
            fileSize = 0;
            return;
        }

        // While idle with the chapter still at status 6, speed -1 is written and the last known
        // size is kept.
        ci.setDownloadSpeed(-1l);
        ci.setVideoSize(fileSize);
        lastLoaded = latestDelta;
        dataManager.updateChapter(ci);
    }

    /**
     * 通知 界面 下载 信息
     */
    private void notifyActivity()
    {
        // 已下载完毕，停止通知
        if (totalSize == fileSize)
        {
            isExpired = false;
            return;
        }
        if (vd == null || vd.getSubjectId() == null || vd.getSubjectId().equals("")
        		|| vd.getBookId() == 0 || vd.getChapterId() == 0)
        {
            return;
        }

        try
        {
            ChapterInfo ci = dataManager.findChapter(vd.getBookId(),vd.getChapterId(),vd.getSubjectId());
            if (ci == null || ci.getIsDownLoading() != 6)
            {
                lastLoaded = 0;
                latestDelta = 0;
                fileSize = 0;
                return;
            }

            // Equal deltas on two ticks count as no progress: a delta of 4096 gives speed 4096,
            // and if no new report arrives before the next tick the same value reads as speed 0.
            if (lastLoaded == latestDelta)
            {
                ci.setDownloadSpeed(0l);
            }
            else
            {
                ci.setDownloadSpeed(latestDelta);
            }
            ci.setVideoSize(fileSize);
            lastLoaded = latestDelta;
            dataManager.updateChapter(ci);
        }
        catch (Exception ex)
        {
        }
    }
}
