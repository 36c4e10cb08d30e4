package com.cydara.nexdownload.client;

import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

/**
 * Download events as DownloadManager hands them to the app. Status and error codes are those of
 * DownloadManager and DownloadError.
 */
public interface DownloadListener {

    void onDownloadStart(NxbOfflinePlaybackInfo info, int status);

    void onDownloadError(NxbOfflinePlaybackInfo info, int errorCode);

    void onDownloadProgress(NxbOfflinePlaybackInfo info, int percent, double storeLengthMB);

    void onDownloadComplete(NxbOfflinePlaybackInfo info, double storeLengthMB);
}
