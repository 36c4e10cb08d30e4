package com.cydara.nexdownload.client;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;
import com.cydara.nexdownload.sqlite.PlaybackHistory;
import com.cydara.nexdownload.util.ExoUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands videos to ExoPlayer's DownloadManager and keeps track of its downloads by URL. A video with
 * a Widevine key server first gets an offline licence, whose key set id goes with the request.
 */
public class DownloadTracker {
    private static final String TAG = "DownloadTracker";

    /**
     * Told when the licence of a download is fetched or fails, and when its video cannot be
     * prepared.
     */
    public interface DownloadVideoListener {
        void onFetchLicenseSuceess(byte[] offlineLicenseKeySetId);

        void onFetchLicenseError(Exception e);

        void onDownloadVideoError(Exception e);
    }

    private final Context context;
    private final HttpDataSource.Factory httpDataSourceFactory;
    private final DownloadManager downloadManager;
    private final HashMap<Uri, Download> downloads = new HashMap<>();
    private final ExecutorService licenseExecutor = Executors.newSingleThreadExecutor();

    public DownloadTracker(Context context, HttpDataSource.Factory httpDataSourceFactory, DownloadManager downloadManager) {
        this.context = context.getApplicationContext();
        this.httpDataSourceFactory = httpDataSourceFactory;
        this.downloadManager = downloadManager;
        downloadManager.addListener(new DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(DownloadManager manager, Download download, Exception finalException) {
                synchronized (downloads) {
                    downloads.put(download.request.uri, download);
                }
            }

            @Override
            public void onDownloadRemoved(DownloadManager manager, Download download) {
                synchronized (downloads) {
                    downloads.remove(download.request.uri);
                }
            }
        });
        loadDownloads();
    }

    public boolean isDownloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        synchronized (downloads) {
            Download download = downloads.get(Uri.parse(url));
            return download != null && download.state == Download.STATE_COMPLETED;
        }
    }

    /**
     * Reloads the known downloads from the download index.
     */
    public void loadDownloads() {
        DownloadIndex index = downloadManager.getDownloadIndex();
        synchronized (downloads) {
            downloads.clear();
            try (DownloadCursor cursor = index.getDownloads()) {
                while (cursor.moveToNext()) {
                    Download download = cursor.getDownload();
                    downloads.put(download.request.uri, download);
                }
            } catch (IOException e) {
                Log.w(TAG, "Failed to query downloads", e);
            }
        }
    }

    /**
     * Prepares the video (the DASH manifest, or nothing for a progressive file), fetches its
     * offline licence when the info names a Widevine key server, then adds the download, keyed by
     * the video id. The stream keys and licence are saved in the playback history for offline
     * playback.
     */
    public void startDownload(final NxbOfflinePlaybackInfo info, final DownloadVideoListener listener) {
        if (info.getHeaders() != null && !info.getHeaders().isEmpty()) {
            httpDataSourceFactory.setDefaultRequestProperties(info.getHeaders());
        } else {
            httpDataSourceFactory.setDefaultRequestProperties(new HashMap<String, String>());
        }
        MediaItem mediaItem = new MediaItem.Builder().setUri(info.getUrl()).setMediaId(info.getVideoId()).build();
        final DownloadHelper helper = DownloadHelper.forMediaItem(context, mediaItem,
                ExoUtil.buildRenderersFactory(context, false), httpDataSourceFactory);
        helper.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepared(final DownloadHelper helper) {
                final Format drmFormat = TextUtils.isEmpty(info.getWVKeyServer()) ? null : findDrmFormat(helper);
                if (drmFormat == null) {
                    addDownload(helper, info, null);
                    return;
                }
                final Handler handler = new Handler(Looper.getMainLooper());
                licenseExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final byte[] keySetId = fetchLicense(info, drmFormat);
                            listener.onFetchLicenseSuceess(keySetId);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    addDownload(helper, info, keySetId);
                                }
                            });
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to fetch the offline licence", e);
                            helper.release();
                            listener.onFetchLicenseError(e);
                        }
                    }
                });
            }

            @Override
            public void onPrepareError(DownloadHelper helper, IOException e) {
                Log.e(TAG, "Failed to prepare " + info.getUrl(), e);
                helper.release();
                listener.onDownloadVideoError(e);
            }
        });
    }

    private byte[] fetchLicense(NxbOfflinePlaybackInfo info, Format format) throws Exception {
        DefaultHttpDataSource.Factory licenseDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(ExoUtil.USER_AGENT);
        if (info.getWidevineKeyHeaders() != null) {
            licenseDataSourceFactory.setDefaultRequestProperties(info.getWidevineKeyHeaders());
        }
        OfflineLicenseHelper licenseHelper = OfflineLicenseHelper.newWidevineInstance(info.getWVKeyServer(),
                licenseDataSourceFactory, new DrmSessionEventListener.EventDispatcher());
        try {
            return licenseHelper.downloadLicense(format);
        } finally {
            licenseHelper.release();
        }
    }

    private void addDownload(DownloadHelper helper, NxbOfflinePlaybackInfo info, byte[] keySetId) {
        DownloadRequest request = helper.getDownloadRequest(info.getVideoId(),
                info.getTitle() == null ? null : info.getTitle().getBytes());
        helper.release();
        if (keySetId != null) {
            request = request.copyWithKeySetId(keySetId);
            info.setLicence(keySetId);
            PlaybackHistory.updateOfflicense(context, info, keySetId);
        }
        info.setStreamkey(request.streamKeys);
        info.setCacheKey(request.customCacheKey);
        PlaybackHistory.updateStreamKeyAndCacheKey(context, info, request.streamKeys, request.customCacheKey);
        downloadManager.addDownload(request);
    }

    private static Format findDrmFormat(DownloadHelper helper) {
        for (int period = 0; period < helper.getPeriodCount(); period++) {
            com.google.android.exoplayer2.source.TrackGroupArray groups = helper.getTrackGroups(period);
            for (int g = 0; g < groups.length; g++) {
                for (int t = 0; t < groups.get(g).length; t++) {
                    Format format = groups.get(g).getFormat(t);
                    if (format.drmInitData != null) {
                        return format;
                    }
                }
            }
        }
        return null;
    }
}
