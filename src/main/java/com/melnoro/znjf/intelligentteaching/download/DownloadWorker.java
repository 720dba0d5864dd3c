/*
 * A single shared downloader that turns a video record into a URL and a local file path, then
 * hands the transfer to the HTTP library with a DownloadCallBack. startDownload is the entry
 * point. It stores the target path in a field that the success task and deleteLocalFile read
 * later, resets the chapter's progress, cancels the previous handler and deletes any old file
 * before starting. The callback and its tasks read the handler, data access object and tag.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.melnoro.znjf.intelligentteaching.NetConfig;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.support.FileUtils;
import com.melnoro.znjf.intelligentteaching.support.StorageUtils;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

public class DownloadWorker
{
    private static DownloadWorker instance;
    /**
     * Static and set by the constructor: the external SD card path if one is reported, otherwise
     * primary external storage, each followed by the same fixed subfolders.
     */
    public static String downloadDir;
    private FinalHttp http;
    public HttpHandler<File> httpHandler;
	Handler handler;
	TeachingDao dataManager;
	String tag = "DownLoadWorker";
	String localPath;

    // 下载的主要执行者
    private DownloadWorker(Handler handler, TeachingDao dataManager)
    {
        this.handler = handler;
        this.dataManager = dataManager;
        /**sd卡的路径**/
        String sdcardPath = StorageUtils.getExternalSdcardPath();
        //为空，设置为手机外存路径，否则为sd卡路径
        if (sdcardPath == null || "".equals(sdcardPath)){
        	downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            		+ "JYT" + File.separator + "IntelligentTeaching" + File.separator + "video" + File.separator+ "download" + File.separator;
        }else{
        	downloadDir = sdcardPath + File.separator + "JYT" 
        			+ File.separator + "IntelligentTeaching" + File.separator + "video" + File.separator + "download" + File.separator;
        }
    }

    //新建一个唯一的类实例
    public static DownloadWorker getInstance(Handler handler, TeachingDao dataManager)
    {
        // Arguments are used only on the first call; later calls return the existing worker with
        // its original handler and data access object.
        if (instance == null)
            instance = new DownloadWorker(handler, dataManager);
        return instance;
    }

    public void stop() {
        // Requires that startDownload has already run, since httpHandler is only assigned there.
        httpHandler.stop();
    }

    private String buildLocalPath(Video vd, String url) {
        StringBuffer localPath = new StringBuffer(FileUtils.ensureDirectory(downloadDir + vd.getBookId() + File.separator + vd.getSubjectId() + File.separator + vd.getChapterId() + File.separator));

        // Appends the text after the last slash; for example, a URL ending in /clip.mp4 yields
        // clip.mp4, and a URL with no slash is appended whole.
        localPath.append(url.substring(url.lastIndexOf("/") + 1, url.length()));

        File fp = new File(downloadDir);
        if (!fp.exists()) {
        }
        return localPath.toString();
    }

    /**
     * 重置相应章节的下载信息
     */
    private void resetChapterInfo(Video vd) {
        // Requires the video's chapter to exist in the database, as the lookup result is used
        // directly.
        ChapterInfo info = dataManager.findChapter(vd.getBookId(),vd.getChapterId(),vd.getSubjectId());
        info.setDownloadSpeed(-1l);
        info.setVideoSize(0l);
        dataManager.updateChapter(info);
    }

    /**
     * 格式化视频地址路径
     * @param vd 要下载的视频对象
     */
    private String resolveDownloadUrl(Video vd) {
        String url = vd.getMediapath();
        if (NetConfig.isDebugUrl && url.startsWith("http://media.teaching.example")) {
            String path = vd.getMediapath();
            // In debug mode, a chapter code beginning with Z selects one host and any other code
            // selects the other.
            if (vd.getChapterCode() != null && vd.getChapterCode().startsWith("Z")) {
                url = path.replace("media.teaching.example", "192.168.1.136");
            } else {
                url = path.replace("media.teaching.example", "192.168.1.138");
            }
        } else {
            if (vd.getMediapath().startsWith("http://"))
				url = vd.getMediapath();
			else if(!vd.getMediapath().startsWith("http://")){
	            // Paths without the http scheme are treated as relative and prefixed with the base
	            // host.
	            url = "http://teaching.example" + vd.getMediapath();
			}
        }
        Log.d("videoPath", "" + url);
        return url;
    }

    /**
     * 判断是否有足够空间保存
     */
    final boolean hasEnoughSpace() {
        long availaleSize = StorageUtils.isExternalStorageMounted() ? StorageUtils.getExternalAvailableSize() : StorageUtils.getDataAvailableSize();
        // Integer division by 1 MiB, so 900 KiB free gives 0 and returns false, while any full
        // megabyte returns true.
        return (availaleSize / 1048576L) > 0;
    }
    /**
     * 删除本地相应文件
     */
    private void deleteLocalFile() {
        if (FileUtils.exists(localPath)) {
            FileUtils.delete(new File(localPath));
        }
    }

    /**
     * 取消下载
     */
    private void cancelDownload() {
        if (httpHandler != null) {
            httpHandler.cancel(true);
        }
    }

    /**
     * 初始化http对象
     */
    private void initHttp() {
        http = new FinalHttp();
        http.configTimeout(60 * 1000);
    }

    public final void startDownload(Video vd) {

        String url = this.resolveDownloadUrl(vd);

        // 本地文件保存路径
        localPath = this.buildLocalPath(vd, url);

        // 清空上次下载信息
        this.resetChapterInfo(vd);
        // 下载数据
        DownloadService.notifyUpdateActivity("DownLoadWorker   检测数据");

        // A fresh client with a 60 second timeout is built for every download.
        this.initHttp();

        // 如果有httpHandler，先取消
        this.cancelDownload();

        // 如果有本地文件，删除
        this.deleteLocalFile();
        // The callback receives this worker, which gives it access to the handler, the data access
        // object and localPath.
        httpHandler = http.download(url, new AjaxParams(), localPath, true, new DownloadCallBack(this,vd));

    }

    public boolean stopIfRunning() {
        boolean isStopped = false;
        // Same precondition as stop; returns true only when a running transfer was actually
        // stopped.
        if(!httpHandler.isStop()){
        	this.stop();
        	isStopped = true;
        }
		return isStopped;
	}
}
