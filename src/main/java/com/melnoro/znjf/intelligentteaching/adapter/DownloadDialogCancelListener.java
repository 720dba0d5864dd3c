/*
 * Dialog button handler that dismisses the dialog first, then sets every chapter's download state
 * to 8 through the owning adapter.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.DialogInterface;

/**
 * Description: 关闭对话框并更新全部章节的下载状态 <br>
 */
class DownloadDialogCancelListener implements DialogInterface.OnClickListener {
    final ChapterDownloadAdapter owner;

    DownloadDialogCancelListener(ChapterDownloadAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.setAllDownloadState(8);
    }
}
