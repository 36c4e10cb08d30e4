package com.cydara.nexdownload.callbacks;

import android.os.AsyncTask;

/**
 * Outcome of a download task such as SubtitleDownloadTask.
 */
public interface DownloadCallbacks {

    void onDownloadStart(AsyncTask task);

    void onDownloadComplete(AsyncTask task);

    void onDownloadError(AsyncTask task, int error);
}
