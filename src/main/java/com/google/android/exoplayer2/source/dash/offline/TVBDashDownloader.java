package com.google.android.exoplayer2.source.dash.offline;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.IOException;
import java.util.List;

/**
 * A DASH downloader that keeps the manifest it loaded in mDashManifest, so a caller can read the
 * stream's duration while it downloads. DashDownloader is final: this downloader works out the
 * segments through one, which it may call from this package.
 */
public class TVBDashDownloader extends SegmentDownloader<DashManifest> {

    public volatile DashManifest mDashManifest;
    private final DashDownloader segmentsOf;

    public TVBDashDownloader(MediaItem mediaItem, CacheDataSource.Factory cacheDataSourceFactory) {
        super(mediaItem, new DashManifestParser(), cacheDataSourceFactory, Runnable::run);
        segmentsOf = new DashDownloader(mediaItem, cacheDataSourceFactory);
    }

    @Override
    protected List<Segment> getSegments(DataSource dataSource, DashManifest manifest, boolean removing)
            throws IOException, InterruptedException {
        mDashManifest = manifest;
        return segmentsOf.getSegments(dataSource, manifest, removing);
    }

    @Override
    public void cancel() {
        segmentsOf.cancel();
        super.cancel();
    }
}
