package com.cydara.nexdownload.callbacks;

/**
 * Told when DownloadManager's connection to the download service comes up or goes away.
 */
public interface ServiceCallback {

    void onServiceConnected();

    void onServiceDisconnected();
}
