/*
 * Fetches the opening portion of a media URL into the short cache returned by ExoUtil, so later
 * reads of that URL can be served from the cache. A caller sets mRawUrl, mPosition and optionally
 * mDuration, then calls executeOn to submit the task. run then reads a byte range for URLs that
 * look like MP4 and uses a TVBDashDownloader for every other URL. cancel can be called from
 * another thread to stop either path. URLs whose preload threw are kept in a static list shared by
 * all instances and are skipped afterwards.
 */
package com.google.android.exoplayer2.offline;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.dash.offline.TVBDashDownloader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.cydara.nexdownload.util.ExoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class PreloadTask implements Runnable {
    public static final String TAG = "PreloadTask";
    /**
     * Cap on how much is fetched: 2,097,152 bytes, used both as the MP4 request length and as the
     * DASH cancel threshold.
     */
    private static final long PRELOAD_BYTES = 2 * 1024 * 1024; // 预加载2MB
    /**
     * Synchronized because tasks on different executor threads check and add to it at the same
     * time; entries are never removed.
     */
    private static final List<String> blackList = Collections.synchronizedList(new ArrayList<>());
    private Context mContext;
    private TVBDashDownloader dashDownloader;
    private boolean mIsCanceled;
    private boolean mIsExecuted;
    public String mRawUrl;
    public int mPosition;
    public int mDuration;

    public PreloadTask(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        if (!mIsCanceled) {
            start();
        }
        // Both flags are reset after each run, so the same instance can be submitted again with
        // executeOn, and a cancel from a finished run does not block the next one.
        mIsExecuted = false;
        mIsCanceled = false;
    }

    private void start(){
        // An earlier failure for this exact URL string skips the work without logging.
        if (blackList.contains(mRawUrl)){
            return;
        }
        
        Log.d(TAG, "预加载开始："+ mPosition + "; mRawUrl = " + mRawUrl);
        try {
            // 检查是否是 MP4 文件
            if (isMp4Url(mRawUrl)) {
                preloadMp4File();
            } else {
                // DASH/HLS 流预加载
                preloadDashStream();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "预加载异常：" + mPosition + " 异常信息：" + ex.getMessage());
            // The URL stays listed for as long as the class is loaded.
            blackList.add(mRawUrl);
        }finally {
            Log.d(TAG, "预加载结束: " + mPosition);
        }
    }

    private boolean isMp4Url(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        String lowerUrl = url.toLowerCase();
        return lowerUrl.endsWith(".mp4") || lowerUrl.contains(".mp4?") || lowerUrl.contains("video/mp4");
    }

    private void preloadMp4File() throws Exception {
        Log.d(TAG, "开始预加载 MP4 文件: mPosition = " + mPosition + "; mRawUrl = " + mRawUrl);
        DataSource.Factory dataSourceFactory = new CacheDataSource.Factory()
                .setCache(ExoUtil.getShortCache(mContext))
                .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory());

        DataSource dataSource = dataSourceFactory.createDataSource();
        
        // Requests only bytes 0 to PRELOAD_BYTES-1; reading them through CacheDataSource is what
        // stores them, and the buffer contents are discarded.
        DataSpec dataSpec = new DataSpec(Uri.parse(mRawUrl), 0, PRELOAD_BYTES);
        
        byte[] buffer = new byte[8 * 1024]; // 8KB buffer
        long totalBytesRead = 0;
        long bytesToRead = PRELOAD_BYTES;
        
        try {
            long length = dataSource.open(dataSpec);
            Log.d(TAG, "MP4 数据源已打开，可读取字节数: " + length);
            
            while (!mIsCanceled && totalBytesRead < bytesToRead) {
                // Each read is limited to what remains of the quota, so the last read is
                // shortened: after 2,093,056 bytes, only 4,096 more are requested.
                int bytesRead = dataSource.read(buffer, 0, (int) Math.min(buffer.length, bytesToRead - totalBytesRead));
                if (bytesRead == C.RESULT_END_OF_INPUT) {
                    Log.d(TAG, "MP4 文件读取完毕");
                    break;
                }
                if (bytesRead > 0) {
                    totalBytesRead += bytesRead;
                    // Logs about once per 500 KB: with full 8 KB reads, 516,096 bytes leaves a
                    // remainder of 4,096 (below 8,192) just after crossing 512,000, while 507,904
                    // does not.
                    if (totalBytesRead % (500 * 1024) < buffer.length) {
                        Log.d(TAG, "MP4 已预加载: " + (totalBytesRead / 1024) + " KB");
                    }
                }
            }
            Log.d(TAG, "MP4 预加载完成，总共读取: " + (totalBytesRead / 1024) + " KB");
        } finally {
            try {
                // Close failures are logged and swallowed, so they never blacklist a URL whose
                // data was already read.
                dataSource.close();
            } catch (Exception e) {
                Log.e(TAG, "关闭数据源失败", e);
            }
        }
    }

    private void preloadDashStream() throws Exception {
        Log.d(TAG, "开始预加载 DASH/HLS 流: " + mRawUrl);
        CacheDataSource.Factory dataSourceFactory = new CacheDataSource.Factory()
                .setCache(ExoUtil.getShortCache(mContext))
                .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory());

        MediaItem item = new MediaItem.Builder().setUri(mRawUrl).build();
        dashDownloader = new TVBDashDownloader(item, dataSourceFactory);
        dashDownloader.download(new Downloader.ProgressListener() {
            @Override
            public void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded) {
                Log.d(TAG, "DASH 下载进度 - bytesDownloaded: " + bytesDownloaded + ", percentDownloaded: " + percentDownloaded);
                // A known duration, either set by the caller or learned from the manifest on an
                // earlier callback, switches the listener to size checking; durationMs becomes
                // whole seconds, e.g. 95,400 ms gives 95.
                if (mDuration > 0) {
                    if (bytesDownloaded > PRELOAD_BYTES) {
                        Log.d(TAG, "已达到预加载大小，取消下载");
                        dashDownloader.cancel();
                    }
                } else if (dashDownloader != null && dashDownloader.mDashManifest != null) {
                    mDuration = (int) (dashDownloader.mDashManifest.durationMs / 1000);
                    Log.d(TAG, "获取到视频时长: " + mDuration + " 秒");
                }
            }
        });
        Log.d(TAG, "DASH/HLS 预加载完成");
    }

    public void executeOn(ExecutorService executorService) {
        if (mIsExecuted) {
            return;
        }
        mIsExecuted = true;
        executorService.submit(this);
    }

    public void cancel() {
        if (mIsExecuted) {
            // Has no effect before executeOn; the flag stops the MP4 loop at its next check, and a
            // DASH download is cancelled directly.
            mIsCanceled = true;
            // Read once into a local, so the null check and the cancel call see the same object.
            TVBDashDownloader downloader = dashDownloader;
            if (downloader != null) {
                downloader.cancel();
            }
            Log.d(TAG, "预加载任务已取消: " + mPosition);
        }
    }
}
