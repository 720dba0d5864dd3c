/*
 * Dialog button handler whose whole action is dismissing the clicked dialog, leaving adapter state
 * untouched.
 */
package com.melnoro.znjf.intelligentteaching.adapter;

import android.content.DialogInterface;

/**
 * Description: 点击后关闭对话框 <br>
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final ChapterDownloadAdapter owner;

    DialogDismissListener(ChapterDownloadAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
