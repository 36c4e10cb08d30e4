/*
 * Builds a one-period SystemPlaylist around a single URL read from the play info. It stores that
 * URL in the play params under "videoUrl", logs the playlist and passes it to a(SystemPlaylist).
 * The same URL is returned as the source key.
 */
package com.youku.playerservice.axp.mediasource;

import android.content.Context;
import android.text.TextUtils;

import com.youku.alixplayer.system.model.Period2;
import com.youku.alixplayer.system.model.SystemPlaylist;
import com.youku.alixplayer.system.model.UrlSource;
import com.youku.playerservice.axp.mediasource.util.PlaylistLogger;
import com.youku.playerservice.axp.playinfo.PlayInfo;
import com.youku.playerservice.axp.playparams.PlayParams;

public class SingleUrlMediaSource extends BaseMediaSource {
    private final PlayInfo playInfo;

    public SingleUrlMediaSource(Context context, PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    @Override
    public void preparePlaylist() {
        // The field a is replaced on every call, even when the method then returns early because
        // the URL is empty or the play info is null.
        a = new SystemPlaylist();
        if (playInfo != null) {
            PlayParams playParams = playInfo.r();
            String url = playInfo.q().h();
            // TextUtils.isEmpty catches both null and "", so neither reaches UrlSource.
            if (TextUtils.isEmpty(url)) {
                a(57006, "url is null");
                return;
            }

            playParams.b("videoUrl", (Object) url);
            Period2 period = new Period2();
            period.a(new UrlSource(url));
            a.addPeriod(period);
            PlaylistLogger.dumpPlaylist(playParams.f(), a);
            a(a);
        } else {
            a();
        }
    }

    @Override
    public String getSourceKey() {
        if (playInfo != null) {
            return playInfo.q().h();
        } else {
            return "";
        }
    }
}
