/*
 * Holds process-wide, lazily built ExoPlayer download infrastructure: one database provider, a
 * non-evicting download cache, a 200 MiB least-recently-used short cache, one HTTP data source
 * factory, read-only cache-backed data source factories, and a DownloadManager paired with a
 * DownloadTracker. Every stateful getter is synchronized, builds its object on the first call and
 * pulls dependencies through the other getters, so the first caller's context fixes directories
 * and factories for the life of the process. Stream keys are serialized to and from a comma list
 * of "period.group.stream" triples. convertVideoToExo registers a video already stored on disk as
 * a completed download by writing index entries directly.
 */
package com.cydara.nexdownload.util;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseIOException;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadProgress;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.offline.WritableDownloadIndex;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheUtils;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;
import com.cydara.nexdownload.client.DownloadTracker;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;
import com.cydara.nexdownload.sqlite.PlaybackHistory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.checkerframework.checker.nullness.qual.MonotonicNonNull;

public class ExoUtil {

    private static final String TAG = "ExoUtil";
    /**
     * Read only when the HTTP factory is first built, so changing it afterwards does not affect
     * the existing factory or anything built on it.
     */
    public static String USER_AGENT = "Exoplayer";
    public static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    public static final String SHOART_CONTENT_DIRECTORY = "short";

    private static final String DOWNLOAD_ACTION_FILE = "actions";
    private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";

    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, the size above which the short cache evicts its least
     * recently used content.
     */
    private static final int MAX_VIDEO_CACHE_SIZE_IN_BYTES = 200 * 1024 * 1024;

    /**
     * A single provider backs both caches and the DownloadManager, so all of them share one
     * database.
     */
    @MonotonicNonNull
    private static DatabaseProvider databaseProvider;
    @MonotonicNonNull
    private static DownloadNotificationHelper downloadNotificationHelper;

    @MonotonicNonNull
    private static File downloadDirectory;
    @MonotonicNonNull
    private static File shortDirectory;

    @MonotonicNonNull
    private static Cache downloadCache;
    @MonotonicNonNull
    private static Cache shortCache;

    /**
     * Assigned together with exoDownloadTrack in ensureDownloadManagerInitialized and null until
     * one of the two getters below runs.
     */
    private static DownloadManager downloadManager;
    @MonotonicNonNull
    private static DownloadTracker exoDownloadTrack;

    private static DataSource.Factory dataSourceFactory;
    private static HttpDataSource.Factory httpDataSourceFactory;
    private static DataSource.Factory shortDataSourceFactory;
    private static final boolean USE_CRONET_FOR_NETWORKING = true;

    /**
     * The first call builds the manager, the download cache, the database provider and the HTTP
     * factory as a side effect.
     */
    public synchronized static DownloadManager getDownloadManager(Context context) {
        ensureDownloadManagerInitialized(context);
        return downloadManager;
    }

    public synchronized static DownloadTracker getDownloadTrack(Context context) {
        ensureDownloadManagerInitialized(context);
        return exoDownloadTrack;
    }

    /**
     * Built once with the first caller's context; contexts passed on later calls are ignored.
     */
    public synchronized static DownloadNotificationHelper getDownloadNotificationHelper(Context context) {
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper = new DownloadNotificationHelper(context, "test");
        }
        return downloadNotificationHelper;
    }

    /**
     * useExtensionRenderers returns false, so the mode resolves to EXTENSION_RENDERER_MODE_OFF and
     * preferExtensionRenderer does not change the result.
     */
    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        @DefaultRenderersFactory.ExtensionRendererMode
        int extensionRendererMode =
                useExtensionRenderers()
                        ? (preferExtensionRenderer
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(extensionRendererMode);
    }

    public static boolean useExtensionRenderers() {
        return false;
    }

    /**
     * Content lives in <download dir>/downloads; the NoOpCacheEvictor keeps downloaded data until
     * it is removed explicitly. Keeping one instance matters because SimpleCache allows only one
     * instance per folder at a time.
     */
    public synchronized static Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(context), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider(context));
        }
        return downloadCache;
    }

    /**
     * Stored in <short dir>/short, next to the download cache's folder but separate from it, and
     * trimmed to MAX_VIDEO_CACHE_SIZE_IN_BYTES.
     */
    public synchronized static Cache getShortCache(Context context) {
        if (shortCache == null) {
            File shortContentDirectory = new File(getShortDirectory(context), SHOART_CONTENT_DIRECTORY);
            shortCache = new SimpleCache(shortContentDirectory, new LeastRecentlyUsedCacheEvictor(MAX_VIDEO_CACHE_SIZE_IN_BYTES), getDatabaseProvider(context));
        }
        return shortCache;
    }

    public synchronized static DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(context);
        }
        return databaseProvider;
    }

    /**
     * Prefers the app-specific external files folder and falls back to internal storage when
     * getExternalFilesDir returns null. The assignment inside the condition caches whichever
     * folder was found.
     */
    public synchronized static File getDownloadDirectory(Context context) {
        if ((downloadDirectory == null) && ((downloadDirectory = context.getExternalFilesDir(null)) == null)) {
            downloadDirectory = context.getFilesDir();
        }
        return downloadDirectory;
    }

    /**
     * Resolves the same way as getDownloadDirectory, so both caches sit under the same base folder
     * and differ only in their subfolder.
     */
    public synchronized static File getShortDirectory(Context context) {
        if ((shortDirectory == null) && ((shortDirectory = context.getExternalFilesDir(null)) == null)) {
            shortDirectory = context.getFilesDir();
        }
        return shortDirectory;
    }

    /**
     * Creates the manager with six download threads on the shared database, download cache and
     * HTTP factory, then creates the tracker with the same manager, so both getters always return
     * a matching pair.
     */
    private synchronized static void ensureDownloadManagerInitialized(Context context) {
        if (downloadManager == null) {
            downloadManager =
                    new DownloadManager(
                            context,
                            getDatabaseProvider(context),
                            getDownloadCache(context),
                            getHttpDataSourceFactory(context),
                            Executors.newFixedThreadPool(6));
            exoDownloadTrack = new DownloadTracker(context, getHttpDataSourceFactory(context), downloadManager);
        }
    }

    public synchronized static DataSource.Factory getDataSourceFactory(Context context) {
        if (dataSourceFactory == null) {
            // The application context is used so that the long-lived factory keeps no reference to
            // a short-lived context such as an Activity.
            context = context.getApplicationContext();
            dataSourceFactory =
                    buildReadOnlyCacheDataSource(
                            new DefaultDataSourceFactory(context, getHttpDataSourceFactory(context)),
                            getDownloadCache(context));
        }
        return dataSourceFactory;
    }

    public synchronized static DataSource.Factory getShortDataSourceFactory(Context context) {
        if (shortDataSourceFactory == null) {
            context = context.getApplicationContext();
            shortDataSourceFactory =
                    buildReadOnlyCacheDataSource(
                            new DefaultDataSourceFactory(context, getHttpDataSourceFactory(context)),
                            getShortCache(context));
        }
        return shortDataSourceFactory;
    }

    /**
     * With a null write sink factory, data fetched from upstream on a cache miss is played but
     * never written to the cache, so only the DownloadManager or the cache's own writers fill it.
     * FLAG_IGNORE_CACHE_ON_ERROR makes a read error in the cache fall back to upstream instead of
     * failing playback.
     */
    private static CacheDataSource.Factory buildReadOnlyCacheDataSource(
            DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheWriteDataSinkFactory(null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }


    public synchronized static HttpDataSource.Factory getHttpDataSourceFactory(Context context) {
        if (httpDataSourceFactory == null) {
            // Reads USER_AGENT at this moment and keeps the result for all later callers,
            // including the DownloadManager and the tracker.
            httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(ExoUtil.USER_AGENT);
        }
        return httpDataSourceFactory;
    }

    /**
     * Inverse of encodeStreamKeys: "0.1.0,0.2.0" gives StreamKey(0,1,0) and StreamKey(0,2,0), and
     * "" gives an empty list. A part without exactly three fields fails checkState, and a
     * non-numeric field throws NumberFormatException.
     */
    public static List<StreamKey> decodeStreamKeys(String encodedTrackSelectionString) {
        List<StreamKey> streamKeys = new ArrayList<>();
        if (encodedTrackSelectionString.isEmpty()) {
            return streamKeys;
        }
        String[] trackKeyStrings = com.google.android.exoplayer2.util.Util.split(encodedTrackSelectionString, ",");
        for (String trackKeyString : trackKeyStrings) {
            // The dot is escaped because the split pattern is a regular expression.
            String[] keyParts = com.google.android.exoplayer2.util.Util.split(trackKeyString, "\\.");
            Assertions.checkState(keyParts.length == 3);
            streamKeys.add(
                    new StreamKey(
                            Integer.parseInt(keyParts[0]),
                            Integer.parseInt(keyParts[1]),
                            Integer.parseInt(keyParts[2])));
        }
        return streamKeys;
    }

    /**
     * Keys (0,0,0) and (0,1,0) become "0.0.0,0.1.0"; each key is written with a trailing comma.
     */
    public static String encodeStreamKeys(List<StreamKey> streamKeys) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < streamKeys.size(); i++) {
            StreamKey streamKey = streamKeys.get(i);
            stringBuilder
                    .append(streamKey.periodIndex)
                    .append('.')
                    .append(streamKey.groupIndex)
                    .append('.')
                    .append(streamKey.streamIndex)
                    .append(',');
        }
        // Drops the final comma; an empty list stays "".
        if (stringBuilder.length() > 0) {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }


    /**
     * Whether an already downloaded video still has to be converted to an ExoPlayer download.
     */
    public static boolean needConverToExo(Context context, NxbOfflinePlaybackInfo info) {
        // True only when the playback history marks the video complete and the tracker has no
        // download for its URL.
        return PlaybackHistory.isComplete(context, info.getVideoId()) &&!getDownloadTrack(context).isDownloaded(info.getUrl());
    }
    /**
     * Registers a video whose files are already at info.getStorePath() with the DownloadManager's
     * index so it plays as an ExoPlayer download without fetching anything. The request uses the
     * video id as download id, the DASH MIME type, the title bytes as data, and fixed stream keys
     * for groups 0, 1 and 2 of period 0.
     */
    public static void convertVideoToExo(Context context, NxbOfflinePlaybackInfo info) {

        long startTime = System.currentTimeMillis();

        List<StreamKey> streamkeys = new ArrayList<>();
        streamkeys.add(new StreamKey(0, 0, 0));
        streamkeys.add(new StreamKey(0, 1, 0));
        streamkeys.add(new StreamKey(0, 2, 0));

        // Entries are written straight into the index rather than added through the manager, so no
        // download task is started.
        WritableDownloadIndex downloadIndex = (WritableDownloadIndex) getDownloadManager(context).getDownloadIndex();

        DownloadRequest.Builder builder = new DownloadRequest.Builder(info.getVideoId(), Uri.parse(info.getUrl()))
                .setMimeType("application/dash+xml")
                .setStreamKeys(streamkeys)
                .setData(info.getTitle().getBytes());

        // The file name is appended to the store path as it stands, so a path ending in a
        // separator names a file inside that folder.
        File offlicense = new File(info.getStorePath() + "wvcert.bin");
        if (offlicense.exists()) {
            try {
                byte[] keysetId;
                // If the license file exists, its bytes become the offline key set id on the
                // request, on info and in the history. A read failure is only logged, and the
                // conversion goes on without a key set id.
                keysetId = CacheUtils.read(offlicense);
                builder.setKeySetId(keysetId);
                info.setLicence(keysetId);
                PlaybackHistory.updateOfflicense(context, info, keysetId);
            }catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        DownloadRequest downloadRequest = builder.build();
        DownloadProgress progress = new DownloadProgress();
        try {
            progress.percentDownloaded = 0;
            // The store length is scaled by 1024 * 1024, so 12 gives 12,582,912 bytes.
            progress.bytesDownloaded = (long)((info.getStoreLength() * 1024.0 * 1024.0));

            // Content length -1 marks an unknown length. If any later step throws, this entry
            // is removed from the index again.
            downloadIndex.putDownload((new Download(downloadRequest, Download.STATE_DOWNLOADING, startTime, startTime, -1,
                    Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE, progress)));

            File dest = new File(info.getStorePath());

            // Runs after the downloading entry is in the index, so an IOException here reaches the
            // catch blocks that remove that entry again.
            CacheUtils.updateCacheContentIndex(context,downloadRequest.uri, dest);

            // The builder never sets a custom cache key, so the cache key stored here is null; the
            // stream keys are the three fixed keys above.
            info.setStreamkey(downloadRequest.streamKeys);
            info.setCacheKey(downloadRequest.customCacheKey);
            PlaybackHistory.updateStreamKeyAndCacheKey(context, info, downloadRequest.streamKeys, downloadRequest.customCacheKey);
            progress.percentDownloaded = 100;

            Log.d(TAG, "use time:" + (System.currentTimeMillis() - startTime));

            // Uses the same download id, so this completed entry replaces the downloading one
            // written earlier.
            downloadIndex.putDownload(new Download(downloadRequest, Download.STATE_COMPLETED, startTime, System.currentTimeMillis(), -1,
                    99, Download.FAILURE_REASON_NONE, progress));

            // Reloads the tracker from the index so that isDownloaded, and with it
            // needConverToExo, reflects the new entry.
            getDownloadTrack(context).loadDownloads();
        }catch (DatabaseIOException ex){
            ex.printStackTrace();
            removeDownloadQuietly(downloadIndex, downloadRequest.id);
        } catch (IOException e) {
            e.printStackTrace();
            removeDownloadQuietly(downloadIndex, downloadRequest.id);
        }
    }

    /**
     * A failure to remove is only logged, so in that case the downloading entry stays in the
     * index.
     */
    private static void removeDownloadQuietly(WritableDownloadIndex downloadIndex, String id) {
        try {
            downloadIndex.removeDownload(id);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
