package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.MediaItem;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.player.exoplayer.CustomHttpMediaDrmCallback;
import com.cydara.media.player.exoplayer.ExoAdaptivePlayer;

/**
 * DRM sessions for ExoAdaptivePlayer's media items. Clear (PLAIN) playback gets no DRM: its items
 * carry a Widevine configuration, but the session manager then plays only unencrypted samples.
 * Widevine items get a DefaultDrmSessionManager whose license requests go through
 * CustomHttpMediaDrmCallback, which also reports the device id back to the player.
 */
public class CustomDrmSessionManagerProvider implements DrmSessionManagerProvider {
    private ExoAdaptivePlayer player;

    public void setPlayer(ExoAdaptivePlayer player) {
        this.player = player;
    }

    @Override
    public DrmSessionManager get(MediaItem mediaItem) {
        MediaItem.DrmConfiguration drm = mediaItem.localConfiguration == null ? null : mediaItem.localConfiguration.drmConfiguration;
        if (drm == null || player == null || player.getDrmType() == VideoPlayerFactory.DrmType.PLAIN) {
            return DrmSessionManager.DRM_UNSUPPORTED;
        }
        String licenseUri = drm.licenseUri == null ? null : drm.licenseUri.toString();
        CustomHttpMediaDrmCallback callback = new CustomHttpMediaDrmCallback(licenseUri, player, player.getContext());
        for (java.util.Map.Entry<String, String> header : drm.licenseRequestHeaders.entrySet()) {
            callback.setKeyRequestProperty(header.getKey(), header.getValue());
        }
        DefaultDrmSessionManager manager = new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(drm.scheme, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .setMultiSession(drm.multiSession)
                .build(callback);
        manager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, drm.getKeySetId());
        return manager;
    }
}
