/*
 * Binder that holds the DownloadService it was built with, for clients in this package.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.os.Binder;

public class DownloadBinder extends Binder {
    final DownloadService service;

    public DownloadBinder(DownloadService downloadService) {
        this.service = downloadService;
    }
}
