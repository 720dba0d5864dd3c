/*
 * A background service downloads chapter videos one at a time, keeps status in the local database
 * and reports through broadcasts. onStartCommand with isStartDown begins the chain in
 * startNextDownload, which takes the first chapter at status 6, else at status 1.
 * startChapterDownload fetches a missing book or video list first, then downloadVideo starts one
 * transfer. Outcomes return through handleDownloadError or downloadVideo, and ending paths call
 * startNextDownload again, so the chain runs until no chapter qualifies and isRunning is cleared.
 * One FinalHttp client serves both transfers and metadata requests.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

import org.apache.commons.lang3.StringUtils;

public class NewDownloadService extends Service{
	FinalDb db;
	private FinalHttp http;
	HttpHandler<File> downloadHandler;
	private BroadcastReceiver stopReceiver;
	private BroadcastReceiver netReceiver = new MyNetChangeReceiver();
	/**
	 * 是否在运行
	 */
    boolean isRunning = false;
    /**
     * 停止下载广播原因
     */
    int stopReason = 1;
    
    /**
     * Static; most ending paths here reset it to 0, but handleUserStop leaves it unchanged.
     */
    public static int downloadingChapterId = 0;

	private Video findVideoByChapterId(int chapterId) {
		Video video = null;
		List<Video> videolist = db.findAllByWhere(Video.class,
				"isDownLoading = " + 6 + " and chapterId="
						+ chapterId);
		// Videos at status 6 are preferred over status 1, and only the first matching row is used;
		// null means neither exists.
		if (videolist != null && videolist.size() > 0) {
			video = videolist.get(0);
		} else {
			videolist = db.findAllByWhere(Video.class, "isDownLoading = "
					+ 1 + " and chapterId=" + chapterId);
			if (videolist != null && videolist.size() > 0) {
				video = videolist.get(0);
			}
		}
		return video;
	}

	void sendLoadingBroadcast(long current, ChapterInfo info) {
		Intent intent = new Intent();
		intent.setAction("DOWNLOAD_LOADING");
		intent.putExtra("current", current);
		intent.putExtra("chapterInfo", info);
		getApplicationContext().sendBroadcast(intent);
	}
	
	void sendVideoInfoFailBroadcast(Context ctx, ChapterInfo info){
		Intent intent = new Intent();
		intent.putExtra("chapterInfo", info);
		intent.setAction("SendVideoInfoFailBroadcast");
		ctx.sendBroadcast(intent);
	}

	void startChapterDownload(final ChapterInfo info){
		List<Book> result = db.findAllByWhere(Book.class, "bookId=" + info.getBookId());
		if(result != null && result.size() > 0){
			Book book = result.get(0);
			List<Video> vlist = db.findAllByWhere(Video.class, "chapterId="+ info.getChapterId());
			if(vlist != null && vlist.size() > 0){
				// Before resuming, finished videos whose saved file is gone are set back to 1 so
				// downloadVideo picks them up again; rows with an empty path are left as they are.
				List<Video> list = db.findAllByWhere(Video.class,"isDownLoading=" + 4 +" and chapterId="+info.getChapterId());
				if(list != null && list.size() >0){
					for (Video vd : list) {
						String path = vd.getLocalDataSavePath();
						if (!StringUtils.isEmpty(path)) {
							File file = new File(path);
							if (!file.exists()) {
								// 下载下来的视频不存在
								vd.setIsDownLoading(1);
								db.update(vd, "id=" + vd.getId(), "isDownLoading");
							}
						}
					}
				}
				
				downloadVideo(info, book);
			}else{
				requestVideoList(info,book.getSubjectId());
			}
		}else{
			requestBookInfo(info);
		}
	}
	
	/**
	 * Reason ids sent here match the status each handler writes, for example 10 from
	 * handleStorageFull.
	 */
	void sendFailureBroadcast(ChapterInfo info,int reasonId ,String reasonStr){
		Intent intent = new Intent();
		intent.setAction("DOWNLOAD_FAILURE");
		intent.putExtra("chapterInfo", info);
		intent.putExtra("reasonId", reasonId);
		intent.putExtra("reasonStr", reasonStr);
		getApplicationContext().sendBroadcast(intent);
	 }

	/**
	* 下载某一集的视频
	*/
	synchronized void downloadVideo(final ChapterInfo info, Book book) {
		List<Video> savedVideoList = db.findAllByWhere(Video.class, "chapterId=" + info.getChapterId());
		// No video rows means the list must be fetched again, which ends this call.
		if(savedVideoList.size() == 0){				//涉及到联网查视频列表或已删除的问题
			requestVideoList(info,book.getSubjectId());
			return;
		}
		
		final Video vd = findVideoByChapterId(info.getChapterId());
		if (vd != null) {
            List<ChapterInfo> infolist = db.findAllByWhere(ChapterInfo.class,"chapterId=" + info.getChapterId());
            // A chapter removed while its videos remain is skipped.
            if(infolist.size() == 0){
            	//章节已被删除
            	startNextDownload();
            	return;
            }

			final String videoPath = vd.getVideoPath();

			Logger.logInfo("videoPath-->" + videoPath);
			final String localPath = DownloadPathUtils.getDownloadPath(videoPath, getPackageName(), vd);
			vd.setLocalDataSavePath(localPath);
			vd.setMediapath(videoPath);
			vd.setSubjectId(vd.getSubject());
			File file = new File(localPath);
			// Any earlier partial file is deleted, so each video starts from zero bytes.
			if (file.exists()) {
				file.delete();
			}
			List<String> list = new ArrayList<String>();
			list.add("localDataSavePath");
			list.add("mediapath");
			list.add("subjectId");
			db.update(vd, "videoId=" + vd.getVideoId(), list);
			list.clear();
			// Raises the timeout to 30 seconds and retries to 4 on the shared client; onCreate's
			// 10 seconds and 1 retry are not restored for later requests.
			http.configTimeout(30 * 1000);
			http.configRequestExecutionRetryCount(4);
            
			// Completion and errors arrive through VideoDownloadCallBack, which receives the
			// service, video, chapter and book.
			downloadHandler = http.download(videoPath, localPath, true, new VideoDownloadCallBack(this, vd, info, book));
		} else {
			downloadingChapterId = 0;
			// Reached when no video in the chapter is at 6 or 1. If any videos are left at 7, the
			// chapter becomes 11 and those videos are set back to 1 for a later attempt; if none
			// are, the chapter becomes 4.
			List<Video> videoList= db.findAllByWhere(Video.class, "isDownLoading=" + 7 + " and chapterId=" +info.getChapterId());
			if(videoList.size() == 0){
				//章节视频全部下载成功
				info.setIsDownLoading(4);
			}else{
				//有下载失败的
				sendFailureBroadcast(info, 11, "章节视频不全");
				info.setIsDownLoading(11);
				Video v = new Video();
				v.setIsDownLoading(1);
				db.update(v, "isDownLoading="+7 +" and chapterId="+info.getChapterId(), "isDownLoading");
			}
			db.update(info, "chapterId=" + info.getChapterId(), "isDownLoading");
			// The chapter's new status keeps startNextDownload from choosing it again.
			startNextDownload();
		}

	}
	
	void sendSuccessBroadcast(final ChapterInfo info, Video video) {
		Intent intent = new Intent();
		intent.setAction("DOWNLOAD_SUCCESS");
		intent.putExtra("chapterInfo", info);
		intent.putExtra("video", video);
		getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * 某个视频下载失败，继续下载下一个视频
	 */
	private void markVideoFailed(final ChapterInfo info, Video vd, Book book) {
		//404
    	vd.setIsDownLoading(7);
    	db.update(vd, "videoId=" + vd.getVideoId(), "isDownLoading");
    	// The recursion ends because this video is now 7 and no longer matches the search for 6 or
    	// 1.
    	downloadVideo(info,book);
	}

	private void requestVideoList(final ChapterInfo info,String subjectId) {
		String url = "http://teaching.example/service/snht/znjf/getChapterVideo?bookId=" + info.getBookId()
				+ "&chapterId=" +info.getChapterId() + "&subjectId=" + subjectId;
		Logger.logInfo("getVideoList()-->" + url);
		// The reply is handled by VideoListCallBack with this service and chapter.
		http.get(url, new VideoListCallBack(this, info));
	}
	/**
	 * 停止下载
	 */
	public void stopCurrentDownload(){
		if(downloadHandler != null){
			downloadHandler.stop();
		}
	}
	/**
	 * 下载失败的回调方法
	 */
	final void handleDownloadError(String strMsg, final ChapterInfo info, Video vd, Book book) {
		Log.i("TAG", "strMsg--->" + strMsg);
		// This exact message is treated as a deliberate stop, and stopReason chooses how the
		// chapter is recorded.
		if ("user stop download thread".equals(strMsg)) { // 用户暂停或者停止下载
			if(stopReason == 2){
				handleUserStop(info);
				return;
			}
			if(stopReason == 1){
				handlePause(info);
				return;
			}
			if(stopReason == 3){
				pauseForWifi(info);
				return;
			}
			downloadingChapterId = 0;
			startNextDownload();
		} else if (!StringUtils.isEmpty(strMsg)
				&& ("open failed: ENOENT (No such file or directory)".equals(strMsg)
				|| "write failed: ENOSPC (No space left on device)".equals(strMsg)
				|| strMsg.contains("write failed"))) {
			// 意外情况
			handleStorageFull(info);
		} else if ("response status error code:404".equals(strMsg)) {
            // A 404 fails only this video and moves on to the next video in the same chapter.
            markVideoFailed(info, vd, book);
			
		} else {
			// Anything not matched above, including a null message, ends the chapter as a network
			// error; messages containing write failed go to handleStorageFull instead.
			handleNetworkError(info);
		}
	}

	/**
	 * 继续下载下一集
	 */
	final void startNextDownload() {
		// Status 6 chapters are taken before status 1, always the first row; when neither exists
		// the chain stops and a later start request is accepted.
		List<ChapterInfo> downlist = db.findAllByWhere(ChapterInfo.class, "isDownLoading="+ 6);
		if (downlist != null && downlist.size() > 0) {
			startChapterDownload(downlist.get(0));
			return;
		}
		downlist = db.findAllByWhere(ChapterInfo.class, "isDownLoading="+ 1);
		if (downlist != null && downlist.size() > 0) {
			startChapterDownload(downlist.get(0));
			return;
		}
		isRunning = false;
	}

	private void requestBookInfo(final ChapterInfo info) {
		/**获取书本数据**/
        String bookInfoUrl = "http://teaching.example/service/snht/znjf/getBookById?bookId=" + info.getBookId();
		http.get(bookInfoUrl, new BookInfoCallBack(this, info));
	}
	
	
	final void sendWifiStateChangedBroadcast() {
        Intent intent = new Intent("WifiStateAfterDataChange");
		getApplicationContext().sendBroadcast(intent);
	}
	/**
	 *  无WIFI挂起
	 */
	private void pauseForWifi(final ChapterInfo info) {
		downloadingChapterId = 0;
		// Marks the chapter 8, writes isDownLoading and videoSize, reports reason 8 and moves on;
		// handleStorageFull, handleNetworkError and handlePause follow the same steps with 10, 7
		// and 3.
		info.setIsDownLoading(8);
		List<String> list = new ArrayList<String>();
		list.add("isDownLoading");
		list.add("videoSize");
		db.update(info, "chapterId=" + info.getChapterId(), list);
		list.clear();
		sendFailureBroadcast(info, 8, "等待WIFI下下载");
		startNextDownload();
	}
	
	private void registerStopReceiver() {
		stopReceiver = new DownloadStateReceiver(this);
        IntentFilter filter = new IntentFilter();  
        filter.addAction("DOWNLOAD_STOP");
        filter.addAction("isNoWIFIState");
        filter.addAction("isWIFIState");
        filter.addAction("DownLoadStopByDelete");
        getApplicationContext().registerReceiver(stopReceiver, filter);
        // A manifest receiver gets no connectivity change from API 24 on, so the service listens itself.
        getApplicationContext().registerReceiver(netReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}
	/**
	 * sd卡内存空间不足
	 */
	private void handleStorageFull(final ChapterInfo info) {
		downloadingChapterId = 0;
		List<String> list = new ArrayList<String>();
		list.add("isDownLoading");
		list.add("videoSize");
		info.setIsDownLoading(10);
		db.update(info, "chapterId=" + info.getChapterId(), list);
		list.clear();
		sendFailureBroadcast(info, 10, "sd卡内存空间不足");
		startNextDownload();
	}
	/**
	 * 网络异常
	 */
	private void handleNetworkError(final ChapterInfo info) {
		downloadingChapterId = 0;
		List<String> list = new ArrayList<String>();
		list.add("isDownLoading");
		list.add("videoSize");
		info.setIsDownLoading(7);
		db.update(info, "chapterId=" + info.getChapterId(), list);
		list.clear();
		sendFailureBroadcast(info, 7, "网络异常");
		startNextDownload();
	}
	
	private void handlePause(final ChapterInfo info) {
		info.setIsDownLoading(3);
		List<String> list = new ArrayList<String>();
		list.add("isDownLoading");
		list.add("videoSize");
		db.update(info, "chapterId=" + info.getChapterId(), list);
		list.clear();
		downloadingChapterId = 0;
		sendFailureBroadcast(info,
				3, "已暂停");
		startNextDownload();
	}
	
	private void handleUserStop(final ChapterInfo info) {
		// Records nothing in the database; it only broadcasts reason 0 with an empty message and
		// continues.
		sendFailureBroadcast(info, 0, "");
		startNextDownload();
	}
	final void sendStartBroadcast(final ChapterInfo info){
		Intent intent = new Intent();
		intent.setAction("DOWNLOAD_START");
		intent.putExtra("chapterInfo", info);
		getApplicationContext().sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		db = DbManager.getDb(getApplicationContext());
		http = new FinalHttp();
		// Lets redirects that loop back to an earlier address be followed.
		http.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
		http.configTimeout(10 * 1000);
		http.configRequestExecutionRetryCount(1);
		// Registration happens once per service instance, matching the unregister calls in
		// onDestroy.
		registerStopReceiver();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(stopReceiver != null){
			getApplicationContext().unregisterReceiver(stopReceiver);
		}
		getApplicationContext().unregisterReceiver(netReceiver);
		if(downloadHandler != null){
			// A transfer still running ends with no callback; its chapter stays at 6, which the
			// next start takes first.
			downloadHandler.cancel(true);
		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				boolean isStartDown = bundle.getBoolean("isStartDown");
				// Further start requests while the chain runs are ignored; only startNextDownload
				// clears isRunning, when it finds no chapter.
				if(isStartDown && !isRunning){
					isRunning = true;
					startNextDownload();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
