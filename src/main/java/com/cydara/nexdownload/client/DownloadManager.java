/*
 * Client-side front end that binds to the download service over Binder, sends download commands to
 * it, and passes the service's callbacks on to registered listeners. When the service connects,
 * bindService stores its remote interface in mService and registers this object as the service's
 * client, so later onDownload* calls arrive here and are handed to each listener through Platform.
 * Command methods do nothing until mService is set, so bindService must succeed and the connection
 * must complete first. Listing, completion checks, info updates and deletion use the history
 * stores and download folders directly, and most of them do not need the service.
 */
package com.cydara.nexdownload.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.cydara.nexdownload.DownloadConfig;
import com.cydara.nexdownload.DownloadError;
import com.cydara.nexdownload.NexDownloader;
import com.cydara.nexdownload.callbacks.ServiceCallback;
import com.cydara.nexdownload.info.NxbInfo;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;
import com.cydara.nexdownload.okhttp.utils.Platform;
import com.cydara.nexdownload.server.DownloadService;
import com.cydara.nexdownload.server.IDownloadServerInterface;
import com.cydara.nexdownload.sqlite.PlaybackHistory;
import com.cydara.nexdownload.sqlite.ProgrammeHistory;
import com.cydara.nexdownload.sqlite.SubtitleHistory;
import com.cydara.nexdownload.util.ExoUtil;
import com.cydara.nexdownload.util.NexFileIO;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extends the AIDL stub so the instance itself can be passed to the service as the binder that
 * receives download callbacks.
 */
public class DownloadManager extends IDownloadInterface.Stub {

    private final String TAG = "DownloadManager";
    private static final String ACTION_DOWNLOAD_MANAGER_SERVICE = "com.cydara.action.download";
    /**
     * Null until onServiceConnected runs, and set back to null on disconnect; every command checks
     * it and does nothing while it is null.
     */
    private IDownloadServerInterface mService;
    /**
     * Static and replaced on each bindService call, so unbindService releases whichever connection
     * was created most recently.
     */
    private static ServiceConnection sServiceConnection;
    private static DownloadManager instance;
    /**
     * CopyOnWriteArrayList lets the callback loops iterate over a snapshot while other threads
     * register or unregister listeners.
     */
    private List<DownloadListener> mDownloadListeners;


    /**
     * Status codes compared with the value from getDownloadStatus; NONE is also the fallback when
     * the service gives no answer.
     */
    public static final int NONE = 0;
    public static final int START = 0;

    // Download 手動 Stop 狀態
    public static final int RESUME = 2;
    // Download 手動 Stop 狀態
    public static final int PAUSED = 2;

    // Download 進行中狀態
    public static final int DOWNLOADING = 1;
    // Download 完成狀態
    public static final int COMPLETED = 3;

    // Download 等待狀態
    public static final int PENDING = 4;

    public String bossId = null;
    /**
     * Static, so the value set through setDeviceIdServerUrl is shared by every DownloadManager
     * instance.
     */
    public static String deviceIdServerUrl;

    public DownloadManager() {
        mDownloadListeners = new CopyOnWriteArrayList<DownloadListener>();
    }

    public boolean isInitialized() {
        return mService != null;
    }

    public boolean bindService(Context context) {
        return bindService(context, null);
    }

    /**
     * Returns the result of Context.bindService, which only says whether binding was requested;
     * the interface becomes usable later, in onServiceConnected. The application context keeps the
     * binding independent of the caller's lifecycle.
     */
    public boolean bindService(Context context, final ServiceCallback serviceCallback) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_DOWNLOAD_MANAGER_SERVICE);
        intent.setComponent(new ComponentName(context.getApplicationContext(), DownloadService.class));
        sServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing mService turns every later command into a no-op until the service
                // connects again.
                mService = null;
                if (serviceCallback != null) {
                    serviceCallback.onServiceDisconnected();
                }
                for (DownloadListener listener : mDownloadListeners) {
                    // A null info tells listeners that the error concerns the whole service, not
                    // one download.
                    listener.onDownloadError(null, DownloadError.ERROR_DOWNLOAD_SERVICE_DEATH);
                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                mService = IDownloadServerInterface.Stub.asInterface(binder);
                try {
                    // The death recipient only notifies listeners; it does not call
                    // serviceCallback or touch mService.
                    binder.linkToDeath(new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            for (DownloadListener listener : mDownloadListeners) {
                                listener.onDownloadError(null, DownloadError.ERROR_DOWNLOAD_SERVICE_DEATH);
                            }
                        }
                    }, 0);
                    // Registration lets the service call onDownloadStart and the other callbacks
                    // on this object. If it throws, listeners get the service-death error and
                    // serviceCallback.onServiceConnected is never called, although mService stays
                    // set.
                    mService.registerClient(DownloadManager.this);
                    if (serviceCallback != null) {
                        serviceCallback.onServiceConnected();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    for (DownloadListener listener : mDownloadListeners) {
                        listener.onDownloadError(null, DownloadError.ERROR_DOWNLOAD_SERVICE_DEATH);
                    }
                }
            }
        };
        return context.getApplicationContext().bindService(intent, sServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService(Context context) {
        if (context == null) {
            return;
        }
        context.getApplicationContext().unbindService(sServiceConnection);
    }

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setBossId(String bossId) {
        this.bossId = bossId;
    }

    public String getBossId() {
        return this.bossId;
    }

    public void setDeviceIdServerUrl(String url) {
        deviceIdServerUrl = url;
    }

    public void registerListener(DownloadListener downloadListener) {
        if (downloadListener != null) {
            mDownloadListeners.add(downloadListener);
        }
    }

    public void unregisterListener(DownloadListener downloadListener) {
        if (downloadListener != null) {
            mDownloadListeners.remove(downloadListener);
        }
    }

    public void startDownload(final NxbOfflinePlaybackInfo info, final String captionUrl) {
        startDownload(info, null, captionUrl);
    }

    /**
     * new Handler() uses the calling thread's Looper, so the caller must run on a thread that has
     * one. The remote call runs later on that thread, and mService is checked when it runs, not
     * when it is posted. A RemoteException is only printed, so the caller learns nothing about
     * failure.
     */
    public void startDownload(final NxbOfflinePlaybackInfo info, final DownloadConfig downloadConfig, final String captionUrl) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mService != null) {
                    try {
                        mService.startDownload(info, downloadConfig, captionUrl);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void stopDownload(final NxbInfo info) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mService != null) {
                    try {
                        mService.stopDownload(info);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Uses the same posted pattern as startDownload and passes the flag to the service unchanged.
     */
    public void stopAllDownload(final boolean hasDownloadingStopped) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mService != null) {
                    try {
                        mService.stopAllDownload(hasDownloadingStopped);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void resumeAllDownload() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mService != null) {
                    try {
                        mService.resumeAllDownload();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Unlike start and stop, this calls the service synchronously on the caller's thread.
     */
    public void removePending(NxbOfflinePlaybackInfo info) {
        if (info != null && mService != null) {
            try {
                mService.removePending(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The order matters. The service is first told to stop, so it stops writing before the files
     * are removed. After that, the download index entry, the video folder, the playback history
     * row and the subtitle rows are deleted. Deletion still happens without a service connection.
     */
    public void deleteDownload(Context context, NxbOfflinePlaybackInfo info) {
        if (info != null) {
            if (mService != null) {
                try {
                    mService.stopDownload(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // 刪除底層檔案
            ExoUtil.getDownloadManager(context).removeDownload(info.getVideoId());

            // 刪除影片檔案
            NexFileIO.deleteFolder(info.getStorePath());

            // 刪除 PlaybackHistory
            PlaybackHistory.deleteHistory(context.getApplicationContext(), info);

            // 刪除 SubtitleHistory
            SubtitleHistory.deleteHistory(context.getApplicationContext(), info.getVideoId());

            // 刪除圖片
            String programmeId = info.getProgrammeId();
            // PlaybackHistory for this video is already gone at this point, so the programme image
            // and its row are removed only when no other saved video still uses the same
            // programmeId.
            if (!TextUtils.isEmpty(programmeId) && !PlaybackHistory.isExistProgrammeId(context, programmeId)) {
                String fileName = ProgrammeHistory.getProgrammeImageDic(context, programmeId);
                if (!TextUtils.isEmpty(fileName)) {
                    NexFileIO.deleteFileSafely(new File(fileName));
                }

                // 刪除 ProgrammeHistory
                ProgrammeHistory.deleteHistory(context, programmeId);
            }
        }
    }


    public ArrayList<NxbOfflinePlaybackInfo> getDownloadList(Context context) {
        // Reloads the download index through ExoUtil before the offline list is read from
        // PlaybackHistory.
        ExoUtil.getDownloadTrack(context).loadDownloads();
        return PlaybackHistory.getOfflinePlaybackList(context.getApplicationContext());
    }

    public HashMap<String, NxbOfflinePlaybackInfo> getDownloadListForMap(Context context) {

        return PlaybackHistory.getOfflinePlaybackMap(context.getApplicationContext());
    }

    /**
     * Returns NONE when info or its video id is null, when no service is bound, or when the remote
     * call throws.
     */
    public int getDownloadStatus(NxbInfo info) {
        if ((info != null) && (info.getVideoId() != null) && (mService != null)) {
            try {
                return mService.getDownloadStatus(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return NONE;
    }

    /**
     * Both conditions must hold: the recorded percent must be at least 100, and the folder's
     * current size in MB must be at least the recorded store length. Example: a folder of
     * 52,428,800 bytes gives 52428800/1024/1024 = 50.0 MB, so a recorded length of 49.8 returns
     * true and 50.2 returns false.
     */
    public boolean isComplete(Context context, NxbOfflinePlaybackInfo info) {
        boolean result = false;
        if ((info != null) && (info.getVideoId() != null) && (info.getStorePercent() >= 100)) {

            // 利用 Storage Length (MB) 來計算
            double _storeLengthMB = 0;
            double storeByte = NexDownloader.getFolderSize(info.getStorePath());
            try {
                // The size is rounded half-up to six decimals. If this throws, _storeLengthMB
                // stays 0, and only a recorded length of 0 or less can then pass.
                BigDecimal storeByteDecimal = new BigDecimal(storeByte / 1024 / 1024);
                _storeLengthMB = storeByteDecimal.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d(TAG, "storeLengthMB:" + _storeLengthMB);
            Log.d(TAG, "info.getStoreLength():" + info.getStoreLength());

            // double check
            if (info.getStoreLength() <= _storeLengthMB) {
                result = true;
            }

        }
        return result;
    }

    /**
     * Returns true only when a history row for the video already exists and the update changes at
     * least one row; it never inserts a new row.
     */
    public boolean updateInfo(Context context, NxbInfo info) {
        if ((info != null) && (info.getVideoId() != null)) {
            if (PlaybackHistory.isExist(context.getApplicationContext(), info)) {
                if (PlaybackHistory.updateHistory(context.getApplicationContext(), info) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether a file named after the given URI exists in the given directory.
     *
     * @param uriString the video URI
     * @param dir       the directory to look in
     * @return true if file exist, false otherwise
     */
    public boolean checkVideoExist(String uriString, String dir) {
        File file = null;

        if (TextUtils.isEmpty(uriString) || TextUtils.isEmpty(dir)) {
            return false;
        }

        // Drops everything from the first '?', so the query string does not become part of the
        // file name.
        uriString = uriString.replaceAll("\\?.*", "");
        int index = uriString.indexOf("://");
        if (index > 0 && uriString.length() > (index + 3)) {
            String fileName = uriString.substring(index + 3)
                    .replace('\\', '_').replace('/', '_').replace(':', '_')
                    .replace('*', '_').replace('?', '_').replace('=', '_').replace('<', '_')
                    .replace('>', '_').replace('|', '_');
            // Adds the separator once, so the matching check in the fallback block does nothing
            // when this block has already run.
            if (!dir.endsWith(File.separator)) {
                dir = dir + File.separator;
            }
            file = new File(dir + fileName);
            if (file != null && file.exists()) {
                return true;
            }
        }

        // Fallback: only the last path segment is used, so the example above is looked up as
        // "a.mp4".
        index = uriString.lastIndexOf("/");
        if (index > 0 && uriString.length() > (index + 1)) {
            String fileName = uriString.substring(index + 1)
                    .replace('\\', '_').replace('/', '_').replace(':', '_')
                    .replace('*', '_').replace('?', '_').replace('=', '_').replace('<', '_')
                    .replace('>', '_').replace('|', '_');
            if (!dir.endsWith(File.separator)) {
                dir = dir + File.separator;
            }
            file = new File(dir + fileName);
            if (file != null && file.exists()) {
                return true;
            }
        }

        return false;
    }


    @Override
    public void onDownloadStart(final NxbOfflinePlaybackInfo info, final int status) throws RemoteException {
        // Each listener call is passed to Platform.get().execute instead of running directly on
        // the thread that delivered the binder call.
        for (final DownloadListener listener : mDownloadListeners) {
            Platform.get().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadStart(info, status);
                }
            });
        }
    }

    @Override
    public void onDownloadError(final NxbOfflinePlaybackInfo info, final int errorCode) throws RemoteException {
        // The error is logged once, before the listeners are notified in the same way as
        // onDownloadStart.
        Log.d(TAG, "onDownloadError " + errorCode);
        for (final DownloadListener listener : mDownloadListeners) {
            Platform.get().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadError(info, errorCode);
                }
            });
        }
    }

    @Override
    public void onDownloadProgress(final NxbOfflinePlaybackInfo info, final int percent, final double storeLengthMB) throws RemoteException {
        // Percent and storeLengthMB are passed to each listener unchanged, through the same
        // Platform dispatch.
        for (final DownloadListener listener : mDownloadListeners) {
            Platform.get().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadProgress(info, percent, storeLengthMB);
                }
            });
        }
    }

    @Override
    public void onDownloadComplete(final NxbOfflinePlaybackInfo info, final double storeLengthMB) throws RemoteException {
        // storeLengthMB is the service's reported size. isComplete compares a recorded store
        // length with a fresh folder measurement instead.
        for (final DownloadListener listener : mDownloadListeners) {
            Platform.get().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete(info, storeLengthMB);
                }
            });
        }
    }

}
