/*
 * Runs one background thread that advances the download state kept in DownloadService's static
 * fields, sleeping at least two seconds a pass. While the current chapter is at 6 and
 * hasPausedVideos is false, a pass hands one pending video to sendVideo or, with none pending,
 * settles the chapter from its stored row. Otherwise, if hasPausedChapters is false, the first
 * chapter from getDownloadingChapters becomes current at 6 and the start message is sent.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.util.Log;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;

import java.util.List;

class DownloadMonitor extends Thread {
    static DownloadMonitor instance;

    private DownloadMonitor() {
        start();
    }

    /**
     * The first call builds the monitor, whose constructor starts the thread, so polling begins
     * then; later calls return the same instance.
     */
    public static DownloadMonitor getInstance() {
        if (instance == null) {
            instance = new DownloadMonitor();
        }
        return instance;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // isDownloading is set only while no video of currentChapter is at 6 and some are
                // at 1.
                if (!DownloadService.isDownloading && DownloadService.currentChapter != null
                        && DownloadService.downloadController.hasNoPausedVideos(DownloadService.currentChapter)
                        && DownloadService.downloadController.hasPendingDownloads(DownloadService.currentChapter)) {
                    DownloadService.isDownloading = true;
                }
                sleep(1000);
                if (DownloadService.isDownloading && DownloadService.currentChapter != null
                        && DownloadService.currentChapter.getIsDownLoading() == 6
                        && !DownloadService.downloadController.hasPausedVideos(DownloadService.currentChapter)) {
                    // Only the first pending video is taken per pass, and it is stored at 6 before
                    // sendVideo is called.
                    List<Video> videoList = DownloadService.downloadController.getPendingVideos(DownloadService.currentChapter);
                    if (videoList.size() > 0) {
                        Video curVideo = videoList.get(0);
                        curVideo.setIsDownLoading(6);
                        DownloadService.downloadController.updateVideo(curVideo);
                        DownloadService.sendVideo(curVideo);
                    } else {
                        sleep(1000);
                        // Reloads the chapter by book, chapter and subject ids after a second's
                        // wait, so the checks below use the stored counts rather than
                        // currentChapter's copy.
                        ChapterInfo chapter = DownloadService.downloadController.findChapter(DownloadService.currentChapter.getBookId(), DownloadService.currentChapter.getChapterId(), DownloadService.currentChapter.getSubjectId());
                        // Equal counts, such as 5 of 5, finish the chapter at 4.
                        if (chapter != null && chapter.getDownloadmedianum() == chapter.getDownloadmediasum()) {
                            DownloadService.resetDownloading();
                            chapter.setIsDownLoading(4);
                            DownloadService.downloadController.updateChapter(chapter);
                            DownloadService.notifyUpdateActivity("service  downloadover1");
                        } else if (chapter != null && chapter.getIsDownLoading() != 3 && chapter.getIsDownLoading() != 8 && chapter.getIsDownLoading() != 1) {
                            if (DownloadService.downloadController.getUnfinishedVideos(chapter).size() > 0) {
                                DownloadService.resetDownloading();
                                if (chapter.getIsDownLoading() != 2) {
                                    chapter.setIsDownLoading(9);
                                }
                                DownloadService.downloadController.updateChapter(chapter);
                                DownloadService.notifyUpdateActivity("service  download===9");
                            } else {
                                chapter.setDownloadmedianum(chapter.getDownloadmediasum());
                                chapter.setIsDownLoading(4);
                                DownloadService.resetDownloading();
                                DownloadService.downloadController.updateChapter(chapter);
                                DownloadService.notifyUpdateActivity("service  downloadover2");
                            }
                        } else if (chapter != null && chapter.getIsDownLoading() == 3) {
                            DownloadService.resetDownloading();
                        } else if (chapter != null && chapter.getIsDownLoading() == 1) {
                            DownloadService.resetDownloading();
                        }
                    }
                    sleep(1000);
                } else if (!DownloadService.downloadController.hasPausedChapters()) {
                    Log.d("pull", "=================dao.isDownLoading6()   ");
                    List<ChapterInfo> list = DownloadService.downloadController.getDownloadingChapters();
                    if (list.size() > 0) {
                        // It is stored at 6 and made current before sendStartMessage, so later
                        // passes can take the video branch for it.
                        DownloadService.currentChapter = list.get(0);
                        DownloadService.currentChapter.setIsDownLoading(6);
                        DownloadService.downloadController.updateChapter(DownloadService.currentChapter);
                        DownloadService.resetDownloading();
                        DownloadService.sendStartMessage();
                        DownloadService.notifyUpdateActivity("service  chapterInfopoll");
                    }
                    sleep(1000);
                }
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
