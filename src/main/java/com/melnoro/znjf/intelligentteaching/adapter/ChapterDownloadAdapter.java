/*
 * Backs a ListView of one book's chapters for downloading, drawing each row from the chapter's
 * integer download state. Callers push progress, size and state changes into both the in-memory
 * list and any visible row. A map from chapter id to list index lets the progress and state
 * updates find the chapter in the shared list, and getHolderByChapterId finds its on-screen row if
 * there is one, so a change repaints at once or waits for the next getView. Queue actions check
 * the active network first: no network stores state 7, a mobile link asks the user through a
 * dialog, and Wi-Fi stores state 1 and starts the download service. Lasting changes are written
 * through FinalDb to ChapterInfo and Book rows, and refreshCheckAll then syncs the check-all box
 * with the count of queued rows.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.Book;
import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.download.NewDownloadService;
import com.melnoro.znjf.intelligentteaching.support.AlertDialogBuilder;
import com.melnoro.znjf.intelligentteaching.support.DbManager;
import com.melnoro.znjf.intelligentteaching.support.DownloadServiceStarter;
import com.melnoro.znjf.intelligentteaching.support.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * Rows are recycled through ChapterViewHolder, whose button listeners are built once per inflated
 * view and receive the holder, while getView rebinds holder.chapter on every call.
 */
public class ChapterDownloadAdapter extends BaseAdapter {

	/**
	 * Caller's list, mutated in place by the update methods; its order defines the indices in
	 * chapterPositions, so adding or removing items without rebuilding that map would send updates
	 * to the wrong chapter.
	 */
	List<ChapterInfo> chapters;
	/**
	 * When true, rows show the delete icon instead of the start/pause button; change it through
	 * setEditMode so the list is redrawn.
	 */
	private boolean editMode;
	Activity activity;
	
	/**
	 * Shared handle from DbManager; chapter and book persistence and refreshCheckAll all go
	 * through it.
	 */
	FinalDb db;
	/**
	 * Check-all box owned by the screen; refreshCheckAll sets its checked and clickable flags.
	 */
	private CheckBox checkAll;
	private ListView listView;
	
	/**
	 * Default book id: refreshCheckAll uses it when passed 0, and setAllDownloadState looks up the
	 * Book row with it.
	 */
	int bookId;
	/**
	 * Saved as a new row when no Book row with the queried id exists yet.
	 */
	Book book;
	
	private ConnectivityManager connectivityManager;
	/**
	 * Chapter id to index in chapters, built once in the constructor; with duplicate ids the later
	 * index wins.
	 */
	Map<Integer, Integer> chapterPositions;
	/**
	 * The pattern "#.0" keeps one decimal and drops a zero integer part, so 0 formats as ".0",
	 * which formatSize patches.
	 */
	private DecimalFormat sizeFormat;

	/**
	 * The id-to-position map is filled before anything reads it, and db is assigned before
	 * refreshCheckAll, which queries the database and sets checkAll; moving that call earlier
	 * would hit a null field.
	 */
	@SuppressLint("UseSparseArrays")
	public ChapterDownloadAdapter(Activity activity,
			List<ChapterInfo> chapterInfoList, ListView listview,
			CheckBox checkAll, int bookId,Book book) {
		super();
		this.activity = activity;
		this.chapters = chapterInfoList;
		this.listView = listview;
		this.checkAll = checkAll;
		this.bookId = bookId;
		this.book=book;
		connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		chapterPositions = new HashMap<Integer, Integer>();
		for(int i = 0; i < chapterInfoList.size(); i++){
			chapterPositions.put(chapterInfoList.get(i).getChapterId(), i);
		}
		sizeFormat = new DecimalFormat("#.0");
		db = DbManager.getDb(activity);
		refreshCheckAll(bookId);
	}

	/**
	 * 显示删除分集下载的对话框
	 * 
	 * @param chapters
	 */
	public void showDeleteDialog(final List<ChapterInfo> chapters) {
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setTitle("提示");
		// An empty list gets a message-only dialog whose single confirm button just dismisses;
		// otherwise confirm runs DeleteDownloadListener on the given list.
		if (chapters.size() == 0) {
			builder.setMessage("没有可删除的章节");
			builder.setNegativeButton("确认",new DialogDismissListener(this));
		} else {
			builder.setMessage("确认删除全部章节吗？");
			// The button labelled cancel sits in the positive slot and confirm in the negative
			// slot, so slot names do not match the actions.
			builder.setPositiveButton("取消",new DialogCloseListener(this) );
			builder.setNegativeButton("确认", new DeleteDownloadListener(this,chapters));
		}
		builder.build().show();
	}
	
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Logs the whole list as JSON on each toggle; the check-all box is refreshed before the
		// redraw.
		Logger.logInfo("chapterInfoList--->"+JSON.toJSONString(chapters));
		refreshCheckAll(bookId);
		notifyDataSetChanged();
	}
	
	/**
	 * 把所有需要下载的分集状态标记成下载中
	 */
	public void startAllDownloads(){
		// A null NetworkInfo means no active connection: chapters other than the one being
		// downloaded and finished ones are stored with state 7, shown as network error, and the
		// service is not started.
		NetworkInfo netInfo=connectivityManager.getActiveNetworkInfo();
        if (netInfo!=null) {
			// On a mobile link nothing is changed yet; the dialog's listeners decide between
			// waiting for Wi-Fi and downloading anyway.
			if(!(netInfo.getType()==ConnectivityManager.TYPE_WIFI)) {//当前连接的不是wifi网络
				showMobileDataDialog();
			} else {
				// State 1, shown as waiting, is persisted for the chapters first, and only then is
				// the service started.
				setAllDownloadState(1);
				DownloadServiceStarter.startDownloadService(activity.getApplicationContext(), true);
			}
		} else {
			setAllDownloadState(7);
		}
	}
	
	/**
	 * 更新视频下载进度
	 * 
	 * @param size 下载了多少字节
	 * @param chapterInfo 分集
	 */
	public void updateDownloadProgress(long size, ChapterInfo chapterInfo){
		// Chapters not in this list are ignored; the model is updated even when the row is off
		// screen, so the next getView draws the new progress.
		Integer pos = chapterPositions.get(chapterInfo.getChapterId());
		if (pos != null) {
			ChapterViewHolder holder = this.getHolderByChapterId(chapterInfo.getChapterId());
			
			ChapterInfo tempchapterInfo = chapters.get(pos);
			// videoSize still holds the previous report, so the difference is the bytes received
			// since then.
			long oldSize= tempchapterInfo.getVideoSize();
			tempchapterInfo.setVideoSize(size);
			// Speed assumes reports arrive 3 seconds apart and uses integer division: 6,291,456
			// new bytes gives 6144/3 = 2048, shown as 2M/s, while 3,145,728 gives 1024, shown as
			// 1024kb/s because the M/s branch needs more than 1024.
			long speed = 0L;
			// When size did not grow, the stored speed keeps its last value while the visible
			// label shows 0kb/s.
			if(size>oldSize){
				//按3秒的间隔计算下载速度(kb/s)
				speed=(size-oldSize)/1024/3;
				tempchapterInfo.setDownloadSpeed(speed);
			}
			if(holder != null){
				holder.progressBar.setProgress(this.getProgressPercent(tempchapterInfo));
				holder.nameText.setText(this.getProgressText(tempchapterInfo));
				if (speed > 1024) {
					holder.statusText.setText(speed / 1024 + "M/s");
				} else {
					holder.statusText.setText(speed + "kb/s");
				}
			}
		}
	}
	
	/**
	 * 更新视频大小
	 * 
	 * @param chapterInfo
	 */
	public void updateVideoSize(ChapterInfo chapterInfo){
		// Takes the new videoAllSize from the argument and restarts videoSize at 0, so later
		// progress reports add onto the new all-size from zero; the row is not repainted here.
		Integer pos = chapterPositions.get(chapterInfo.getChapterId());
		if (pos != null) {
			ChapterInfo tempchapterInfo = chapters.get(pos);
			tempchapterInfo.setVideoAllSize(chapterInfo.getVideoAllSize());
			tempchapterInfo.setVideoSize(0);
		}
	}
	
	/**
	 * 更新下载状态
	 * 
	 * @param chapterInfo 分集
	 * @param downloadState 下载状态
	 * @param stateText 状态文字
	 */
	public void updateDownloadState(ChapterInfo chapterInfo, int downloadState, String stateText){
		Integer pos = chapterPositions.get(chapterInfo.getChapterId());
		if (pos != null) {
			ChapterViewHolder holder = getHolderByChapterId(chapterInfo.getChapterId());
			
			ChapterInfo tempchapterInfo = chapters.get(pos);
			tempchapterInfo.setIsDownLoading(downloadState);
			// State 0 clears both byte counts so the row shows zero progress; any other state
			// copies the reported videoSize.
			if (downloadState == 0) {
				tempchapterInfo.setVideoAllSize(0);
				tempchapterInfo.setVideoSize(0);
			}else{
				tempchapterInfo.setVideoSize(chapterInfo.getVideoSize());
			}
			if(holder != null){
				holder.statusText.setText(stateText);
				holder.nameText.setText(this.getProgressText(tempchapterInfo));
				holder.progressBar.setProgress(this.getProgressPercent(tempchapterInfo));
				// Sets the start-button image whatever the new state is.
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
			}
			// Uses the chapter's book id; 0 falls back to this adapter's book.
			this.refreshCheckAll(chapterInfo.getBookId());
		}
	}
	
	/**
	 * 全部暂停下载
	 */
	public void pauseAll(){
		// Only the in-memory list changes: waiting (1) and downloading (6) become 8, shown as
		// waiting for Wi-Fi; this method writes nothing to the database.
		for (ChapterInfo chapterInfo : chapters) {
			int downloadState=chapterInfo.getIsDownLoading();
			if (downloadState == 1 || downloadState == 6) {
				chapterInfo.setIsDownLoading(8);
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * 全部恢复下载
	 */
	public void resumeAll(){
		// Moves 8, 7, 5 and 9 (waiting for Wi-Fi, both network-error states, info error) back to 1
		// in memory only; states 3, 10 and 11 stay as they are.
		for (ChapterInfo chapterInfo : chapters) {
			int downloadState=chapterInfo.getIsDownLoading();
			if (downloadState == 8 || downloadState == 7 
					|| downloadState == 5 || downloadState == 9) {
				//当恢复下载时可以将失败的都恢复
				chapterInfo.setIsDownLoading(1);
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * 弹出删除全部已加入下载的分集的对话框
	 */
	public void deleteAllChapters() {
		// Collects every chapter in any state other than 0 and 2, the two getView draws as not
		// downloaded; finished chapters (4) are included.
		List<ChapterInfo> deleteChapterList = new ArrayList<ChapterInfo>();
		for (ChapterInfo chapterInfo : chapters) {
			if (chapterInfo.getIsDownLoading() != 2 
					&& chapterInfo.getIsDownLoading() != 0) 
			{
				deleteChapterList.add(chapterInfo);
			}
		}
		
		showDeleteDialog(deleteChapterList);
	}
	

	/**
	 * 标记分集获取信息异常
	 * 
	 * @param chapterInfo
	 */
	public void markInfoError(ChapterInfo chapterInfo) {
		Integer pos = chapterPositions.get(chapterInfo.getChapterId());
		if (pos != null) {
			ChapterViewHolder holder = getHolderByChapterId(chapterInfo.getChapterId());
			
			ChapterInfo tempchapterInfo = chapters.get(pos);
			tempchapterInfo.setIsDownLoading(9);
			tempchapterInfo.setVideoSize(chapterInfo.getVideoSize());
			if (holder != null) {
				holder.statusText.setText("获取信息异常");
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
				holder.nameText.setText(getProgressText(tempchapterInfo));
				holder.progressBar.setProgress(getProgressPercent(tempchapterInfo));
			}
			
			this.refreshCheckAll(chapterInfo.getBookId());
		}
	}
	
	/**
	 * 标记分集正在下载
	 * 
	 * @param chapterInfo
	 */
	public void markDownloading(ChapterInfo chapterInfo){
		Integer pos = chapterPositions.get(chapterInfo.getChapterId());
		if (pos != null) {
			ChapterViewHolder holder = this.getHolderByChapterId(chapterInfo.getChapterId());
			
			ChapterInfo tempchapterInfo = chapters.get(pos);
			long size= chapterInfo.getVideoSize();
			tempchapterInfo.setIsDownLoading(6);
			tempchapterInfo.setVideoSize(size);
			if(holder != null){
				holder.statusText.setText("0kb/s");
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_pause));
				holder.nameText.setText(getProgressText(tempchapterInfo));
				holder.progressBar.setProgress(this.getProgressPercent(tempchapterInfo));
			}
		}
	}
	
	public void markDownloadFinished(ChapterInfo chapterInfo) {
		Integer pos = chapterPositions.get(chapterInfo.getChapterId());
		if (pos != null) {
			ChapterViewHolder holder = this.getHolderByChapterId(chapterInfo.getChapterId());
			
			ChapterInfo chapter=chapters.get(pos);
			chapter.setIsDownLoading(4);
			if (holder != null) {
				holder.nameText.setText("已下载完成");
				holder.statusText.setText("");
				holder.statusText.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Persists state 8 for the chapter, makes sure the book has a row marked as downloading, then
	 * repaints the given row and refreshes the check-all box.
	 */
	final void markWaitingForWifi(ChapterInfo chapterInfo, ChapterViewHolder holder) {
		// The local list shadows the chapters field and only its size is used: with no row the
		// chapter is inserted, otherwise only isDownLoading is updated so other stored fields keep
		// their values.
		List<ChapterInfo> chapters = db.findAllByWhere(ChapterInfo.class, "chapterId="+chapterInfo.getChapterId());
		if (chapters.size() == 0) {
			chapterInfo.setIsDownLoading(8);
			db.save(chapterInfo);
		} else {
			chapterInfo.setIsDownLoading(8);
			db.update(chapterInfo, "chapterId="+chapterInfo.getChapterId(), "isDownLoading");
		}
		// The lookup uses the holder's chapter's book id; with no row the adapter's book field is
		// saved with state 1, and an existing row is changed only while its state is still 0.
		List<Book> bookList = db.findAllByWhere(Book.class, "bookId="+holder.chapter.getBookId());
		if (bookList.size() == 0) {
			book.setDownloadState(1);
			// downloadTime is stored as the negated current time in milliseconds, so a later start
			// gives a smaller value.
			book.setDownloadTime(-System.currentTimeMillis());
			db.save(book);
		} else {
			Book book = bookList.get(0);
			if (book.getDownloadState() == 0) {
				book.setDownloadState(1);
				book.setDownloadTime(-System.currentTimeMillis());
				List<String> columns = new ArrayList<String>();
				columns.add("downloadState");
				columns.add("downloadTime");
				db.update(book, "bookId="+book.getBookId(), columns);
				columns.clear();
			}
		}
		//更新对应holder的信息
		holder.chapter.setIsDownLoading(8);
		// The row is repainted directly from chapterInfo's sizes rather than through
		// notifyDataSetChanged.
		holder.statusText.setText("等待wifi环境下载");
		holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
		holder.nameText.setText(getProgressText(chapterInfo));
		holder.progressBar.setProgress(getProgressPercent(chapterInfo));
		this.refreshCheckAll(chapterInfo.getBookId());
	}
	
	/**
	 * Handles a tap on one chapter's start button: no network stores state 7 without starting the
	 * service, a mobile link defers to showMobileWarningDialog, and Wi-Fi stores state 1 and
	 * starts the service. Both storing paths insert the chapter row or update only isDownLoading,
	 * and create the book row or move it from state 0 to 1.
	 */
	void markDownloadClick(ChapterViewHolder holder) {
		//如果没有网络的话，直接将任务放到数据库，并不启动下载服务
		NetworkInfo netInfo=connectivityManager.getActiveNetworkInfo();
		if(netInfo!=null){
			//当前连接的不是wifi网络
			if(!(netInfo.getType()==ConnectivityManager.TYPE_WIFI)){
				showMobileWarningDialog(holder.chapter, holder);
			}else{
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.waitting));
				holder.statusText.setText("正在等待");
				holder.chapter.setIsDownLoading(1);
				// Existence is checked by chapterId so a chapter seen before is updated rather
				// than inserted a second time.
				if (db.findAllByWhere(ChapterInfo.class, "chapterId="+holder.chapter.getChapterId()).size() == 0) {
					db.save(holder.chapter);
				} else {
					db.update(holder.chapter, "chapterId="+holder.chapter.getChapterId(), "isDownLoading");
				}
				//当与本地数据库的图书id相同时不再添加，并更新bookstate
				List<Book> bookList = db.findAllByWhere(Book.class, "bookId="+holder.chapter.getBookId());
				if (bookList.size() == 0) {
					book.setDownloadState(1);
					book.setDownloadTime(-System.currentTimeMillis());
					db.save(book);
				} else {
					Book book = bookList.get(0);
					//之前并没有下载过
					if (book.getDownloadState() == 0) {
						book.setDownloadState(1);
						book.setDownloadTime(-System.currentTimeMillis());
						List<String> columns = new ArrayList<String>();
						columns.add("downloadState");
						columns.add("downloadTime");
						db.update(book, "bookId="+book.getBookId(), columns);
						columns.clear();
					}
				}
				this.refreshCheckAll(holder.chapter.getBookId());
				// Started last, after the chapter and book rows are written.
				DownloadServiceStarter.startDownloadService(activity.getApplicationContext(), true);
			}
		}else{
			// Stored as 7, which resumeAll moves back to 1.
			holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
			holder.statusText.setText("网络异常");
			holder.chapter.setIsDownLoading(7);
			if (db.findAllByWhere(ChapterInfo.class, "chapterId="+holder.chapter.getChapterId()).size() == 0) {
				db.save(holder.chapter);
			} else {
				db.update(holder.chapter, "chapterId="+holder.chapter.getChapterId(), "isDownLoading");
			}
			List<Book> bookList = db.findAllByWhere(Book.class, "bookId="+holder.chapter.getBookId());
			if (bookList.size() == 0) {
				book.setDownloadState(1);
				book.setDownloadTime(-System.currentTimeMillis());
				db.save(book);
			} else {
				Book book = bookList.get(0);
				if (book.getDownloadState() == 0) {
					book.setDownloadState(1);
					book.setDownloadTime(-System.currentTimeMillis());
					List<String> columns = new ArrayList<String>();
					columns.add("downloadState");
					columns.add("downloadTime");
					db.update(book, "bookId="+book.getBookId(), columns);
					columns.clear();
				}
			}
			this.refreshCheckAll(holder.chapter.getBookId());
		}
	}
	
	/**
	 * 显示移动网络状态的对话框
	 * 
	 * @param chapterInfo 分集
	 * @param holder 分集holder
	 */
	private void showMobileWarningDialog(final ChapterInfo chapterInfo, final ChapterViewHolder holder) {
		// The "wifi auto download" slot hands chapter and holder to WaitForWifiListener; "continue
		// download" hands the holder to DownloadStartListener.
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setMessage("您现在处于2G/3G/4G网络，确认继续下载吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("wifi自动下载", new WaitForWifiListener(this,chapterInfo, holder));
		builder.setNegativeButton("继续下载", new DownloadStartListener(this,holder));
		builder.build().show();
	}

	/**
	 * 在后台线程中处理视频列表
	 * 
	 * @param videos
	 */
	void deleteVideoFiles(List<Video> videos) {
		// Each call starts its own thread; nothing here waits for it to finish.
		DeleteVideoFilesTask task = new DeleteVideoFilesTask(this, videos);
		new Thread(task).start();
	}

	/**
	 * 更新分集全选/全不选的状态
	 * 
	 * @param bookId 图书id，为0时使用当前图书
	 */
	public void refreshCheckAll(int bookId){
		// 0 means the adapter's own book.
		if (bookId == 0) {
			bookId = this.bookId;
		}
		// Counts stored rows in states 1, 6 or 4 (waiting, downloading, finished) for that book.
		List<ChapterInfo> downloadedList = db.findAllByWhere(ChapterInfo.class, "(isDownLoading=1 or isDownLoading=6 or isDownLoading=4) and bookId="+bookId);
		Logger.logInfo(downloadedList.size()+"--"+chapters.size());
		// When that count equals the number of listed chapters, e.g. 5 of 5, the box is checked
		// and made unclickable; any other count, such as 4 of 5, leaves it unchecked and
		// clickable.
		if(downloadedList.size()==chapters.size()){
			checkAll.setClickable(false);
			checkAll.setChecked(true);
		}else{
			checkAll.setClickable(true);
			checkAll.setChecked(false);
		}
		downloadedList.clear();
	}

	/**
	 * Picks the unit by powers of 1024 with one decimal, e.g. 512 gives "512.0B", 1536 gives
	 * "1.5KB" and 5,242,880 gives "5.0MB".
	 */
	public String formatSize(long bytes) {
		String size = null;
		if (bytes < 1024)
			size = sizeFormat.format((double) bytes) + "B";
		else if (bytes < (1024 * 1024))
			size = sizeFormat.format(bytes / 1024.0) + "KB";
		else if (bytes < (1024 * 1024 * 1024))
			size = sizeFormat.format(bytes / (1024.0 * 1024.0)) + "MB";
		else
			size = sizeFormat.format(bytes / (1024.0 * 1024.0 * 1024.0)) + "G";

		// A zero input formats as ".0B" because of the #.0 pattern, so the leading 0 turns it into
		// "0.0B".
		if (bytes <= 0)
			return "0" + size;
		else
			return size;
	}

	/**
	 * Done bytes are videoAllSize plus videoSize; the total is the sumVideoSize string parsed as a
	 * float and multiplied by 1024 before formatting, and a string that is not a number makes
	 * Float.parseFloat throw NumberFormatException.
	 */
	final String getProgressText(ChapterInfo chapterInfo) {
		return formatSize(chapterInfo.getVideoAllSize()+chapterInfo.getVideoSize()) + "/" + formatSize((long) (Float.parseFloat(chapterInfo.getSumVideoSize()) * 1024L)); 
	}

	private int getProgressPercent(ChapterInfo chapterInfo){
		long size = chapterInfo.getVideoSize();
		long allSize=chapterInfo.getVideoAllSize();
		long totalSize = (long) (Float.parseFloat(chapterInfo
				.getSumVideoSize()) * 1024);
		// Avoids dividing by zero; a sumVideoSize of "0", or any value below 1/1024, truncates to
		// 0 here.
		if (totalSize == 0) {
			return 0;
		}
		// Example: all-size 1,048,576 plus size 524,288 over sumVideoSize "2048" (2,097,152 bytes)
		// gives 157,286,400 / 2,097,152 = 75.
		return (int) ((size + allSize) * 100L / totalSize);
	}
	
	/**
	 * Applies one state to each listed chapter except finished ones and the one
	 * NewDownloadService.downloadingChapterId names, persisting each change, then makes sure the
	 * book row is marked as downloading.
	 */
	void setAllDownloadState(int downloadState){
		if (chapters != null && chapters.size() > 0) {
			for (ChapterInfo chapterInfo : chapters) {
				int chapterId = chapterInfo.getChapterId();
				int videoState = chapterInfo.getIsDownLoading();
				/* 已经进队列并且没有下载完成 */
				if (NewDownloadService.downloadingChapterId == chapterId) {
					// The chapter the service is working on keeps its live state.
					continue;
				}
				else if (videoState == 4) {
					continue;
				} else if (videoState == 0) {
					// State 0 is treated as not yet stored, so the row is inserted; other states
					// update only isDownLoading.
					chapterInfo.setIsDownLoading(downloadState);
					db.save(chapterInfo);
				} else {
					chapterInfo.setIsDownLoading(downloadState);
					db.update(chapterInfo, "chapterId="+chapterInfo.getChapterId(), "isDownLoading");
				}
			}/* end for */
			// Uses the adapter's bookId: an existing row in state 0 moves to 1 with a new negated
			// timestamp, and a missing one is inserted from the book field.
			List<Book> bookObjectList = db.findAllByWhere(Book.class, "bookId="+bookId);
			if (bookObjectList != null && bookObjectList.size()>0) {
				Book book = bookObjectList.get(0);
				if (book.getDownloadState() == 0) {
					book.setDownloadState(1);
					book.setDownloadTime(-System.currentTimeMillis());
					List<String> columns = new ArrayList<String>();
					columns.add("downloadState");
					columns.add("downloadTime");
					db.update(book, "bookId="+bookId, columns);
					columns.clear();
				}
			} else {
				book.setDownloadTime(-System.currentTimeMillis());
				book.setDownloadState(1);
				db.save(book);
			}
			// The list is redrawn only when it had chapters, but the check-all box is refreshed
			// either way.
			notifyDataSetChanged();
		}
		this.refreshCheckAll(bookId);
	}
	
	/**
	 * 显示移动网络状态的对话框
	 */
	private void showMobileDataDialog() {
		// Same prompt as showMobileWarningDialog but for the whole list; both listeners receive
		// only this adapter.
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setMessage("您现在处于2G/3G/4G网络，确认继续下载吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("wifi自动下载", new DownloadDialogCancelListener(this));
		builder.setNegativeButton("继续下载", new DownloadDialogConfirmListener(this));
		builder.build().show();
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ChapterInfo chapter = chapters.get(position);
		ChapterViewHolder holder;
		// New rows look up their views and attach both click listeners once; recycled rows only
		// rebind holder.chapter, so listeners holding the holder see the chapter now shown.
		if (convertView == null) {
			holder = new ChapterViewHolder(this);
			convertView = View.inflate(activity,
					R.layout.activity_questionsdownloading_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.load_left);
			holder.statusText = (TextView) convertView.findViewById(R.id.load_right);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.load_progress);
			holder.sizeText = (TextView) convertView.findViewById(R.id.load_title_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.load_del);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.load_checked);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.load_linearLayout);
			holder.chapter = chapter;
			
			//开始、暂停
			holder.checkBox.setOnClickListener(new PauseResumeClickListener(this,holder));
			//删除按钮监听事件
			holder.icon.setOnClickListener(new DeleteChapterClickListener(this, holder));
			convertView.setTag(holder);
		} else {
			holder = (ChapterViewHolder) convertView.getTag();
			holder.chapter = chapter;
		}
		//该分集的下载状态
		final int downloadState = holder.chapter.getIsDownLoading();
		//正在等待
		if(downloadState==1){
			// Each state branch follows one pattern: edit mode shows the delete icon and hides the
			// button, normal mode does the reverse and sets the button image, then status text,
			// progress text and bar are filled.
			if (editMode) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.waitting));
			}
			holder.statusText.setText("正在等待");
			holder.statusText.setVisibility(View.VISIBLE);
			holder.nameText.setText(getProgressText(holder.chapter));
			holder.progressBar.setProgress(getProgressPercent(holder.chapter));
			holder.progressBar.setVisibility(View.VISIBLE);
		} else if(downloadState == 2 || downloadState == 0){
			// States 0 and 2 are drawn as not downloaded: both byte counts in the model are zeroed
			// here, so rendering changes the chapter data, and edit mode offers no delete icon.
			if (editMode) {
				holder.icon.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
				holder.chapter.setVideoAllSize(0);
				holder.chapter.setVideoSize(0);
				holder.nameText.setText(getProgressText(holder.chapter));
			} else {
				holder.icon.setVisibility(View.GONE);
				holder.statusText.setText("");
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
				holder.chapter.setVideoAllSize(0);
				holder.chapter.setVideoSize(0);
				holder.nameText.setText(getProgressText(holder.chapter));
				holder.progressBar.setProgress(getProgressPercent(holder.chapter));

				holder.statusText.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.VISIBLE);
			}
		} else if(downloadState==6){
			//下载中
			if (editMode) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_pause));
			}
			// A negative stored speed shows as 0kb/s; above 1024 it shows in M/s by integer
			// division, e.g. 1536 shows 1M/s.
			long speed = holder.chapter.getDownloadSpeed();
			if (speed > 1024) {
				holder.statusText.setText(speed / 1024 + "M/s");
			} else {
				if(speed<0){
					speed=0;
				}
				holder.statusText.setText(speed + "kb/s");
			}
			holder.nameText.setText(getProgressText(holder.chapter));
			holder.progressBar.setProgress(getProgressPercent(holder.chapter));
			holder.statusText.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
		}else if(downloadState == 3){
			//已暂停
			if (editMode) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
			}
			holder.statusText.setText("已暂停");
			holder.nameText.setText(getProgressText(holder.chapter));
			holder.progressBar.setProgress(getProgressPercent(holder.chapter));
			holder.statusText.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
		}else if(downloadState==4){
			//已下载完成
			if (editMode) {
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
			}
			holder.checkBox.setVisibility(View.GONE);
			holder.nameText.setText("已下载完成");
			
			holder.statusText.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
		} else if (downloadState == 7) {
			//网络异常
			if (editMode) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
			}
			holder.statusText.setText("网络异常");
			holder.nameText.setText(getProgressText(holder.chapter));
			holder.progressBar.setProgress(getProgressPercent(holder.chapter));
			holder.statusText.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
		} else if (downloadState == 8) {
			//等待wifi环境下载
			if (editMode) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			} else {

				holder.icon.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
			}
			holder.statusText.setText("等待wifi环境下载");
			holder.nameText.setText(getProgressText(holder.chapter));
			holder.progressBar.setProgress(getProgressPercent(holder.chapter));
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.VISIBLE);
		} else if (downloadState == 5) {
			//网络异常
			if (editMode) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
			}
			holder.statusText.setText("网络异常");
			holder.nameText.setText(getProgressText(holder.chapter));
			holder.progressBar.setProgress(getProgressPercent(holder.chapter));
			holder.statusText.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
		} else if (downloadState == 9) {
			//获取信息异常
			if (editMode) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			} else {

				holder.icon.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
			}
			holder.statusText.setText("获取信息异常");
			holder.nameText.setText(getProgressText(holder.chapter));
			holder.progressBar.setProgress(getProgressPercent(holder.chapter));
			holder.statusText.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
		} else if (downloadState == 10) {
			//sd卡空间不足
			if (editMode) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			} else {

				holder.icon.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
			}
			holder.statusText.setText("sd卡内存空间不足");
			holder.nameText.setText(getProgressText(holder.chapter));
			holder.progressBar.setProgress(getProgressPercent(holder.chapter));
			holder.statusText.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
		} else if (downloadState == 11) {
			//章节视频不全
			if (editMode) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			} else {

				holder.icon.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_download));
			}
			holder.statusText.setText("章节视频不全");
			holder.nameText.setText(getProgressText(holder.chapter));
			holder.progressBar.setProgress(getProgressPercent(holder.chapter));
			holder.statusText.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
		}
		// sizeText carries the chapter name and is set for every state; a value outside the
		// branches above, e.g. 12, leaves the recycled row's other widgets as they were.
		holder.sizeText.setText(holder.chapter.getChapterName());
		return convertView;
	}
	
	/**
	 * 根据章节ID获取可见的holder
	 * 
	 * @param chapterId 章节id
	 */
	private ChapterViewHolder getHolderByChapterId(int chapterId){
		// Only rows on screen have views: the child index is the list position minus the first
		// visible position, e.g. position 12 with first visible 10 gives child 2. Off-screen or
		// unknown chapters return null, and callers then update only the model.
		int firstVP=listView.getFirstVisiblePosition();
		int lastVP=listView.getLastVisiblePosition();
		Integer pos = chapterPositions.get(chapterId);
		if (pos != null) {
			if (pos >= firstVP && pos <= lastVP) {
				View view = listView.getChildAt(pos - firstVP);
				// A child whose tag is not a ChapterViewHolder yields null.
				if (view.getTag() instanceof ChapterViewHolder) {
					return (ChapterViewHolder) view.getTag();
				}
			}
		}
		return null;
	}
}
