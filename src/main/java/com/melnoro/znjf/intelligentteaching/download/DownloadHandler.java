package com.melnoro.znjf.intelligentteaching.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.melnoro.znjf.intelligentteaching.bean.ChapterInfo;
import com.melnoro.znjf.intelligentteaching.bean.Video;
import com.melnoro.znjf.intelligentteaching.support.UserManager;

/**
 * Runs on the looper given to it and dispatches on message.what. Every case reads static state of
 * DownloadService rather than data carried by the message, except cases 2 and 6.
 */
class DownloadHandler extends Handler {
    final DownloadService service;

    DownloadHandler(DownloadService downloadService, Looper looper) {
        super(looper);
        this.service = downloadService;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // The log line dereferences currentChapter, so it must be set before a what=1 message
            // is posted.
            case 1:
                Log.d("pull", "ChapterInfo()  downloadmedianum=" + DownloadService.currentChapter.getDownloadmedianum() + "  downloadmediasum=" + DownloadService.currentChapter.getDownloadmediasum() + " bookId=" + DownloadService.currentChapter.getBookId() + " chapterId=" + DownloadService.currentChapter.getChapterId() + " subjectId=" + DownloadService.currentChapter.getSubjectId());
                service.startDownload(DownloadService.currentChapter);
                break;
            case 2:
                Video video = (Video) message.obj;
                if (video != null) {
                    Log.d("pull", "video() bookId=" + video.getBookId() + " chapterId=" + video.getChapterId() + " subjectId=" + video.getSubjectId());
                    // The worker is fetched again before every video, so downloadWorker refers to
                    // the worker that was last given one.
                    DownloadService.downloadWorker = DownloadWorker.getInstance(DownloadService.handler, DownloadService.downloadController);
                    DownloadService.downloadWorker.startDownload(video);
                }
                break;
            case 6:
                // Stops only when the message's chapter has the same id as currentChapter. A null
                // obj, chapter or worker throws, and the exception is swallowed, so the request is
                // ignored.
                try {
                    if (((ChapterInfo) message.obj).getId() == DownloadService.currentChapter.getId()) {
                        DownloadService.downloadWorker.stopIfRunning();
                    }
                } catch (Exception e) {
                }
                break;
            case 4:
                Intent questionIntent = new Intent("question_progress");
                service.sendBroadcast(questionIntent);
                break;
            case 7:
                Log.i("TAG", "接受到handler");
                // The user's mid is read again before chapters at 6 go back to 1 and download speeds are reset.
                service.userMid = UserManager.getInstance().getUserMid(service.getBaseContext());
                DownloadService.downloadController.resetChapterStates();
                DownloadService.downloadController.resetDownloadSpeeds();
                break;
            case 10:
                Intent error = new Intent("question_error");
                // Receivers must match this extra value exactly as spelled.
                error.putExtra("question_error", "network_bnormal");
                service.sendBroadcast(error);
                break;
            default:
                break;
        }
    }
}
