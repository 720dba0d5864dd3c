/*
 * Dialog button handler that marks all chapters with download state 1 and starts the download
 * service with the flag true before dismissing the dialog. The service is started with the
 * application context rather than the activity.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.DialogInterface;

import com.melnoro.znjf.intelligentteaching.support.DownloadServiceStarter;

/**
 * Description: 更新全部章节的下载状态并启动下载服务 <br>
 */
class DownloadDialogConfirmListener implements DialogInterface.OnClickListener {
    final ChapterDownloadAdapter owner;

    DownloadDialogConfirmListener(ChapterDownloadAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.setAllDownloadState(1);
        DownloadServiceStarter.startDownloadService(owner.activity.getApplicationContext(), true);
        dialog.dismiss();
    }
}
