/*
 * Runs chapter video downloads in the background and routes control messages through a Handler on
 * its own HandlerThread. onCreate must run before any static sender is used, because the static
 * handler and downloadController are set only there and are shared by every caller. Each chapter
 * download is a ChapterVideoFetcher on a cached thread pool, given the handler and the DAO to
 * report back through. A registered receiver takes custom pause and auto actions plus connectivity
 * changes, and checkNetworkState updates stored chapter states to match the network.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.dao.TeachingDao;
import com.melnoro.znjf.intelligentteaching.dao.finaldb.TeachingDaoImpl;
import com.melnoro.znjf.intelligentteaching.download.task.ChapterVideoFetcher;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public final class DownloadService extends Service
{
  /**
   * Static so other classes can read it without binding; resetDownloading clears it.
   */
  public static boolean isDownloading = false;
  int userMid;
  private final IBinder binder = new DownloadBinder(this);
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private BroadcastReceiver netReceiver = new ServiceReceiver(this);
  static TeachingDao downloadController;
  static ChapterInfo currentChapter;
  static Handler handler;
  static DownloadWorker downloadWorker;
  private ConnectivityManager connectivityManager;
  private NetworkInfo networkInfo;

  /**
   * The flag is cleared at once, before the handler thread has processed the pause message.
   */
  public static void pauseDownloads()
  {
    Message msg = handler.obtainMessage();
    msg.what = 10;
    handler.sendMessage(msg);
    resetDownloading();
  }

  public static void sendVideo(Video video)
  {
    Message msg = handler.obtainMessage();
    msg.what = 2;
    msg.obj = video;
    handler.sendMessage(msg);
  }

  /**
   * The text is only logged; the message itself carries no payload.
   */
  public static void notifyUpdateActivity(String text)
  {
	Log.d("updateActivity", "DownloadService    updateActivity"+text+"        时间"+new Date());
    Message msg = handler.obtainMessage();
    msg.what = 4;
    handler.sendMessage(msg);
  }

  final void startDownload(ChapterInfo chapter)
  {
    // Each chapter runs as its own task on a cached pool, so several chapters can fetch at once.
    // userMid is passed by its current value.
    ChapterVideoFetcher task = new ChapterVideoFetcher(chapter, this.userMid, handler, downloadController, this);
    this.executor.execute(task);
  }

  final void sendPauseMessage(ChapterInfo chapter)
  {
    Message msg = handler.obtainMessage();
    msg.what = 6;
    msg.obj = chapter;
    handler.sendMessage(msg);
  }

  /**
   * Messages are then handled one at a time, in the order sent, on this background thread and not
   * on the main thread.
   */
  private void initHandler()
  {
    HandlerThread mHandlerThread = new HandlerThread("DownloadService");
    mHandlerThread.start();
    Looper mServiceLooper = mHandlerThread.getLooper();
    handler = new DownloadHandler(this, mServiceLooper);
  }

  static void resetDownloading()
  {
	
    isDownloading = false;
  }

  static void sendStartMessage()
  {
    Message msg = handler.obtainMessage();
    msg.what = 1;
    handler.sendMessage(msg);
  }

  final void sendStopMessage()
  {
    Message msg = handler.obtainMessage();
    msg.what = 7;
    handler.sendMessage(msg);
  }

  final void checkNetworkState()
  {
    this.connectivityManager = ((ConnectivityManager)getSystemService("connectivity"));
    this.networkInfo = this.connectivityManager.getActiveNetworkInfo();
    if ((this.networkInfo != null) && (this.networkInfo.isAvailable()))
    {
      if (this.networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
      {
        // Only Wi-Fi reaches markChaptersWaiting and clears the flag; other connected types change
        // nothing.
        downloadController.markChaptersWaiting();
        notifyUpdateActivity("service netWorkState");
        resetDownloading();
      } else if (this.networkInfo != null) {
        this.networkInfo.getType();
      }
    } else {
      // With no usable network, the DAO sets the chapters it marks as downloading to paused and
      // the screen is told to refresh; isDownloading is left as it is here.
      downloadController.markDownloadingChaptersPaused();
      notifyUpdateActivity("service netWorkState   no connect");
    }
  }

  public IBinder onBind(Intent intent)
  {
    return this.binder;
  }

  public void onCreate()
  {
    super.onCreate();
    IntentFilter filter = new IntentFilter();
    filter.addAction("question_add_pause");
    filter.addAction("question_add_auto");
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    registerReceiver(this.netReceiver, filter);
    downloadController = new TeachingDaoImpl(getBaseContext());
    DownloadMonitor.getInstance();
    initHandler();
  }

  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.netReceiver);
    // Quitting the looper drops messages still queued; shutdown lets tasks already running on the
    // pool finish but accepts no new ones.
    handler.getLooper().quit();
    this.executor.shutdown();
  }
  

  

  
}
