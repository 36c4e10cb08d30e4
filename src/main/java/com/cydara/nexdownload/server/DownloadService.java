package com.cydara.nexdownload.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cydara.nexdownload.util.ExoUtil;

/**
 * The offline-download service. Clients bind it with the action com.cydara.action.download and
 * talk to the process-wide DownloadServiceImpl through its binder. ExoPlayer's DownloadManager
 * starts with its downloads paused; the service lets them run while it is there.
 */
public class DownloadService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ExoUtil.getDownloadManager(this).resumeDownloads();
    }

    @Override
    public void onDestroy() {
        ExoUtil.getDownloadManager(this).pauseDownloads();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return DownloadServiceImpl.getInstance(this);
    }
}
