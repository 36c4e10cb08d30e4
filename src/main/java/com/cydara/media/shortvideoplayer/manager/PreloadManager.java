/*
 * Preloads short videos ahead of playback, keeping at most one PreloadTask per raw URL and running
 * the tasks on a shared pool of eight threads. The feed adds tasks by list position. While a
 * scroll is in progress, pausePreload cancels tasks behind the scroll direction, and resumePreload
 * restarts the tasks ahead of it. getPlayUrl cancels the preload for a URL about to play and
 * returns that URL. One instance is kept, built from the application context.
 */
package com.cydara.media.shortvideoplayer.manager;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.offline.PreloadTask;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：预加载管理类
 */
public class PreloadManager {

    public static final String TAG = "PreloadManager";

    //预缓存 1M
    public static final int PRELOAD_LENGTH = 1024 * 1024;
    private Context mContext;
    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(8);
    private final LinkedHashMap<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();
    /**
     * While false, new tasks are stored but not started; resumePreload starts the ones ahead of
     * the position later.
     */
    private boolean mIsStartPreload = true;

    private static PreloadManager sPreloadManager;

    public static PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            synchronized (PreloadManager.class) {
                if (sPreloadManager == null) {
                    sPreloadManager = new PreloadManager(context.getApplicationContext());
                }
            }
        }
        return sPreloadManager;
    }

    private PreloadManager(Context context) {
        mContext = context;
    }

    public void addPreloadTask(final String rawUrl, int position, final int duration) {
        if (isPreloaded(rawUrl)) {
            return;
        }
        PreloadTask task = new PreloadTask(mContext);
        task.mRawUrl = rawUrl;
        task.mPosition = position;
        task.mDuration = duration;
        Log.d(TAG, "addPreloadTask: " + position);
        // A second task for the same URL replaces the first in the map, and the replaced task is
        // cancelled.
        PreloadTask oldTask = mPreloadTasks.put(rawUrl, task);
        if (oldTask != null) {
            oldTask.cancel();
        }
        if (mIsStartPreload) {
            task.executeOn(mExecutorService);
        }
    }

    //取消preload
    public void pausePreload(int position, boolean isReverseScroll) {
        Log.d(TAG, "pausePreload：" + position + " isReverseScroll: " + isReverseScroll);
        mIsStartPreload = false;
        for (Map.Entry<String, PreloadTask> taskEntry : mPreloadTasks.entrySet()) {
            PreloadTask task = taskEntry.getValue();
            if (isReverseScroll) {
                if (task.mPosition >= position) {
                    task.cancel();
                }
            } else {
                if (task.mPosition <= position) {
                    task.cancel();
                }
            }
        }
    }

    /**
     * Forward at position 5 restarts tasks above 5, reverse restarts tasks below 5. The task at
     * the position itself is never restarted here.
     */
    public void resumePreload(int position, boolean isReverseScroll) {
        Log.d(TAG, "resumePreload：" + position + " isReverseScroll: " + isReverseScroll);
        mIsStartPreload = true;
        for (Map.Entry<String, PreloadTask> taskEntry : mPreloadTasks.entrySet()) {
            PreloadTask task = taskEntry.getValue();
            if (isReverseScroll) {
                if (task.mPosition < position) {
                    if (!isPreloaded(task.mRawUrl)) {
                        task.executeOn(mExecutorService);
                    }
                }
            } else {
                if (task.mPosition > position) {
                    if (!isPreloaded(task.mRawUrl)) {
                        task.executeOn(mExecutorService);
                    }
                }
            }
        }

    }

    public void removePreloadTask(String rawUrl) {
        PreloadTask task = mPreloadTasks.get(rawUrl);
        if (task != null) {
            task.cancel();
            mPreloadTasks.remove(rawUrl);
        }
    }

    public void removeAllPreloadTask() {
        // The iterator's remove is used so entries can be dropped while looping without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, PreloadTask>> iterator = mPreloadTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            PreloadTask task = iterator.next().getValue();
            task.cancel();
            iterator.remove();
        }
    }

    /**
     * The task is cancelled but stays in the map, so a later resumePreload can start it again. The
     * URL comes back unchanged.
     */
    public String getPlayUrl(String rawUrl) {
        //停止预缓存
        PreloadTask preloadTask = mPreloadTasks.get(rawUrl);
        if (preloadTask != null) {
            preloadTask.cancel();
        }

        return rawUrl;
    }

    private boolean isPreloaded(String rawUrl) {
        return false;
    }
}
