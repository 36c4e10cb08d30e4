package com.cydara.nexdownload.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The offline-download service. Clients bind it with the action com.cydara.action.download and
 * talk to the process-wide DownloadServiceImpl through its binder.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return DownloadServiceImpl.getInstance(this);
    }
}
