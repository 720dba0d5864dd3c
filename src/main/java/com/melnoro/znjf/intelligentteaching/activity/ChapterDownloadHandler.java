/*
 * Turns numbered messages into status changes for a chapter and its videos in activity.dao, then
 * reloads activity.chapterMediaInfolist and posts message 1 to activity.mainHandler. Messages 1
 * and 5 check the active network before marking chapters with status 1, message 2 marks one
 * chapter with status 3 and broadcasts it, message 3 resets one chapter and deletes its video
 * folder, and message 4 resets every listed chapter and deletes a folder one level higher.
 * refreshChapterStatus is shared with ContinueDownloadDialogListener, and the mobile-network
 * prompt hands the chapter to that listener or to WifiDownloadDialogListener. All of this work,
 * including the Thread.sleep calls between dao writes, runs on the Looper given to the constructor
 * and blocks its thread.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.AlertDialogBuilder;
import com.melnoro.znjf.intelligentteaching.support.FileUtils;
import com.melnoro.znjf.intelligentteaching.support.ProgressDialogUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
class ChapterDownloadHandler extends Handler
{
	ChapterDownloadHandler(DownloadActivity activity, Looper l)
	{
		super(l);
		this.activity = activity;
	}
	final DownloadActivity activity;
	
	/**
	 * Sets every video of the chapter that is not at status 4 to status 1 and counts those already
	 * at 4, sleeping 20 ms after each. The chapter changes only when that count is non-zero and
	 * equals getDownloadmediasum: with a sum of 3 and three videos at 4, it gets status 4 and
	 * downloadmedianum 3, while a chapter with no videos is never promoted. The passed object is
	 * changed in place, so the caller sees the new status.
	 */
	final void refreshChapterStatus(ChapterInfo chapterInfo)
	{
		List<Video> list_video = activity.dao.getVideos(chapterInfo.getSubjectId(),
				chapterInfo.getBookId(), chapterInfo.getChapterId());

		int hasDownloadnum = 0;

		for (int i = 0; i < list_video.size(); i++)
		{

			try
			{
				Video video = list_video.get(i);

				if (video.getIsDownLoading() != 4)
				{
					video.setIsDownLoading(1);
					activity.dao.updateVideo(video);
				}
				
				if (video.getIsDownLoading() == 4)
				{
					hasDownloadnum += 1;

				}

				Thread.sleep(20);
			}
			catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}

		}
		// every video of the chapter is already downloaded
		if (hasDownloadnum == chapterInfo.getDownloadmediasum() && hasDownloadnum != 0)
		{

			chapterInfo.setDownloadmedianum(chapterInfo.getDownloadmediasum());

			chapterInfo.setIsDownLoading(4);

			activity.dao.updateChapter(chapterInfo);

		}
	}

	/**
	 * Builds a dialog titled 提示 with a caller-supplied message; the positive button hands the
	 * chapter to WifiDownloadDialogListener and the negative button hands it to
	 * ContinueDownloadDialogListener.
	 */
	private void showNetworkPrompt(ChapterInfo chapterInfo, String message)
	{
		AlertDialogBuilder builder = new AlertDialogBuilder(
				activity);
		builder.setMessage(message);

		builder.setTitle("提示");
		builder.setPositiveButton("wifi自动下载", new WifiDownloadDialogListener(this, chapterInfo));
		builder.setNegativeButton("继续下载", new ContinueDownloadDialogListener(this, chapterInfo));
		builder.create().show();
	}
	
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{

		case 1:
			// A chapter at status 6 is ignored completely; for any other status, what happens
			// depends on the type of the active network.
			ChapterInfo requestedChapter = (ChapterInfo) msg.obj;
			if (requestedChapter.getIsDownLoading() != 6)
			{

				ConnectivityManager manager = (ConnectivityManager) activity
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo net = manager.getActiveNetworkInfo();

				if (net != null)
				{

					if (net.getType() == ConnectivityManager.TYPE_WIFI)
					{
						// The chapter is reloaded by id, so refreshChapterStatus and the writes
						// below work on the stored record rather than on the message object.
						ChapterInfo chapterInfo = activity.dao
								.getChapter(requestedChapter.getId());

						refreshChapterStatus(chapterInfo);

						// Written after refreshChapterStatus; a 4 it just stored is kept.
						if (chapterInfo.getIsDownLoading() != 4)
						{
							chapterInfo.setIsDownLoading(1);
						}

						chapterInfo.setDownloadSpeed(0);

						activity.dao.updateChapter(chapterInfo);

						activity.chapterMediaInfolist = (ArrayList<ChapterInfo>) activity.dao.getChapters(activity.book
								.getBookId(), activity.book.getSubjectId());

						activity.mainHandler.sendEmptyMessage(1);

					}
					else if ( net != null
							&& net.getType() == ConnectivityManager.TYPE_MOBILE )
					{
						// On mobile data nothing is written yet, and the choice made in the prompt
						// decides the new status. Network types other than wifi and mobile leave
						// everything unchanged.
						ProgressDialogUtils. dismissDialog();
						showNetworkPrompt(requestedChapter, "您现在处于2G/3G/4G网络，确认继续下载吗？");
					}
				}
				else
				{
					// With no active network, message 1 is still posted so the list is redrawn,
					// and a toast asks the user to turn the network on.
					activity.mainHandler.sendEmptyMessage(1);

					ToastUtils.showToast(activity, "请开启网络");

				}
			}

			break;
		case 2:
			// The chapter becomes status 3 and is sent in a question_add_pause broadcast. Each of
			// its videos that is not at 4 also becomes 3, so finished videos keep their status.
			ChapterInfo chapter = (ChapterInfo) msg.obj;

			chapter.setIsDownLoading(3);
			activity.dao.updateChapter(chapter);

			Intent intent = new Intent("question_add_pause");
			intent.putExtra("question_add_pause", chapter);
			activity.sendBroadcast(intent);

			List<Video> list_video2 = activity.dao.getVideos(chapter.getSubjectId(),
					chapter.getBookId(), chapter.getChapterId());

			for (int i = 0; i < list_video2.size(); i++)
			{

				Video video = list_video2.get(i);

				if (video.getIsDownLoading() != 4)
				{
					video.setIsDownLoading(3);
					activity.dao.updateVideo(video);
				}
			}

			activity.chapterMediaInfolist = (ArrayList<ChapterInfo>) activity.dao.getChapters(activity.book
					.getBookId(), activity.book.getSubjectId());
			activity.mainHandler.sendEmptyMessage(1);
			break;
		case 3:

			activity.promptSpace();

			chapter = (ChapterInfo) msg.obj;

			// The chapter is reset to status 2 with its media count and both size fields zeroed.
			// Only videos at 4 or 1 are moved to 2; videos in any other status are left as they
			// are.
			chapter.setIsDownLoading(2);

			chapter.setDownloadmedianum(0);

			chapter.setVideoAllSize(0);

			chapter.setVideoSize(0);

			activity.dao.updateChapter(chapter);

			String videoDelPath = "";

			List<Video> list_video3 = activity.dao.getVideos(chapter.getSubjectId(),
					chapter.getBookId(), chapter.getChapterId());

			for (int i = 0; i < list_video3.size(); i++)
			{

				Video video = list_video3.get(i);

				if (video.getIsDownLoading() == 4)
				{
					try
					{
						video.setIsDownLoading(2);
						activity.dao.updateVideo(video);

						Thread.sleep(20);
						// Only status-4 videos supply a path, and the last one found wins. If no
						// video is at 4, the path stays empty and nothing is deleted below.
						videoDelPath = video.getLocalDataSavePath();
					}
					catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
				}
				else if (video.getIsDownLoading() == 1)
				{
					video.setIsDownLoading(2);
					activity.dao.updateVideo(video);
				}
				// The list is reloaded and message 1 posted only once, on the last video. With no
				// videos, only the progress dialog is dismissed.
				if (i == list_video3.size() - 1)
				{
					activity.chapterMediaInfolist = (ArrayList<ChapterInfo>) activity.dao.getChapters(activity.book
							.getBookId(), activity.book.getSubjectId());
					activity.mainHandler.sendEmptyMessage(1);
					ProgressDialogUtils.dismissDialog();
				}

			}

			if (list_video3.size() == 0)
			{

				ProgressDialogUtils.dismissDialog();

			}

			// delete the folder holding the chapter's downloaded videos
			String[] delstr = videoDelPath.split("/");
			// Rebuilds the path without its last segment: "/a/b/c/v.mp4" splits to ["", "a", "b",
			// "c", "v.mp4"], and the loop keeps indexes 1 to 3, giving "/a/b/c/". An empty path
			// splits to [""] and leaves just "/", which the check below skips.
			StringBuffer st2 = new StringBuffer();
			st2.append("/");
			for (int i = 1; i < delstr.length - 1; i++)
			{
				ProgressDialogUtils.dismissDialog();
				st2.append(delstr[i] + "/");
			}

			if (!("/".equals(st2.toString())))
			{

				if (delstr.length > 1)
				{
					FileUtils.deleteDirectory(new File(st2.toString()));
				}

			}

			break;

		case 4:

			String videoDelPath2 = "";

			activity.promptSpace();

			ChapterInfo chapterInfo4 = null;

			// First pass over the in-memory list: chapters not at status 6 are reset and saved at
			// once. Chapters at status 6 are reset in memory only, and just the last of them is
			// saved once the final index is reached.
			for (int i = 0; i < activity.chapterMediaInfolist.size(); i++)
			{
				try
				{
					ChapterInfo currentChapter = activity.chapterMediaInfolist.get(i);
					if (currentChapter.getIsDownLoading() != 6)
					{
						currentChapter.setIsDownLoading(2);

						currentChapter.setDownloadmedianum(0);

						currentChapter.setVideoAllSize(0);

						currentChapter.setVideoSize(0);

						activity.dao.updateChapter(currentChapter);
					}
					else
					{
						currentChapter.setIsDownLoading(2);

						currentChapter.setDownloadmedianum(0);

						currentChapter.setVideoAllSize(0);

						currentChapter.setVideoSize(0);

						chapterInfo4 = currentChapter;
					}

					if (activity.chapterMediaInfolist.size() - 1 == i)
					{
						Thread.sleep(20);
						if (chapterInfo4 != null)
						{

							try
							{

								activity.dao.updateChapter(chapterInfo4);

							}
							catch (Exception e)
							{

								activity.dao.updateChapter(chapterInfo4);

							}

						}

						activity.chapterMediaInfolist = (ArrayList<ChapterInfo>) activity.dao.getChapters(activity.book
								.getBookId(), activity.book.getSubjectId());
						activity.mainHandler.sendEmptyMessage(1);

					}

				}
				catch (InterruptedException e)
				{
					e.printStackTrace();

				}

			}

			// The second pass sets every video of every listed chapter to status 2, whatever its
			// status, and keeps the path of the last status-4 video for deletion.
			for (int i = 0; i < activity.chapterMediaInfolist.size(); i++)
			{
				List<Video> list_video4;
				try
				{
					chapterInfo4 = activity.chapterMediaInfolist.get(i);
					if (activity.chapterMediaInfolist.size() - 1 == i)
					{
						activity.chapterMediaInfolist = (ArrayList<ChapterInfo>) activity.dao.getChapters(activity.book
								.getBookId(), activity.book.getSubjectId());
						activity.mainHandler.sendEmptyMessage(1);
					}
					Thread.sleep(20);
					list_video4 = activity.dao.getVideos(chapterInfo4.getSubjectId(),
							chapterInfo4.getBookId(), chapterInfo4.getChapterId());
					for (int j = 0; j < list_video4.size(); j++)
					{
						Video video = list_video4.get(j);
						
						if (video.getIsDownLoading() == 4)
						{

							Thread.sleep(20);
							videoDelPath2 = video.getLocalDataSavePath();
						}

						video.setIsDownLoading(2);
						activity.dao.updateVideo(video);

						Thread.sleep(20);

					}
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}

			// delete the parent folder of the chapters' downloaded videos
			String[] delstr2 = videoDelPath2.split("/");
			StringBuffer st3 = new StringBuffer();
			st3.append("/");
			// This stops two segments short, so the deleted folder is one level above the video's
			// own folder: "/a/b/c/v.mp4" gives "/a/b/".
			for (int i = 1; i < delstr2.length - 2; i++)
			{

				st3.append(delstr2[i] + "/");
			}
			// The progress dialog is dismissed on every branch here, whether or not a folder is
			// deleted.
			if (!("/".equals(st3.toString())))
			{

				if (delstr2.length > 1)
				{
					FileUtils.deleteDirectory(new File(st3.toString()));
					ProgressDialogUtils.dismissDialog();
				}
				else
				{
					ProgressDialogUtils.dismissDialog();
				}

			}
			else
			{
				ProgressDialogUtils.dismissDialog();
			}
			break;

		case 5:
		{
			// Unlike message 1, this only checks that some network is active, not what type it is.
			ConnectivityManager manager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo net = manager.getActiveNetworkInfo();

			if (net != null)
			{

				List<ChapterInfo> chapters = activity.dao.getChapters(activity.book.getBookId(),
						activity.book.getSubjectId());

				for (int i = 0; i < chapters.size(); i++)
				{

					try
					{
						ChapterInfo chapterInfo = chapters.get(i);
						// Chapters already at 1, 6 or 4 are skipped, and the rest become status 1,
						// with a 40 ms sleep after each save. For example, statuses [2, 4, 3]
						// become [1, 4, 1].
						if (chapterInfo.getIsDownLoading() != 1
								&& chapterInfo.getIsDownLoading() != 6
								&& chapterInfo.getIsDownLoading() != 4)
						{
							chapterInfo.setIsDownLoading(1);
							activity.dao.updateChapter(chapterInfo);
							Thread.sleep(40);
						}
					}
					catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
				}

				activity.chapterMediaInfolist = (ArrayList<ChapterInfo>) activity.dao.getChapters(activity.book
						.getBookId(), activity.book.getSubjectId());
				activity.mainHandler.sendEmptyMessage(1);

			}
			else
			{
				activity.mainHandler.sendEmptyMessage(1);

				ToastUtils.showToast(activity, "请开启网络");

			}
		}
		}

	}

}
