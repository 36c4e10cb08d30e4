/*
 * Writes a readable dump of a playlist to the middle-layer log. For each period it logs one line
 * with its index and type, one line with its headers, and then one line per source.
 */
package com.youku.playerservice.axp.mediasource.util;

import com.youku.alixplayer.IPlaylist;
import com.youku.alixplayer.system.model.Period2;
import com.youku.alixplayer.system.model.UrlSource;
import com.youku.playerservice.axp.utils.AxpLogger;

import java.util.List;

public class PlaylistLogger {
    public static void dumpPlaylist(String logTag, IPlaylist<Period2> playlist) {
        List<Period2> list = playlist.getPeriodList();
        for (int i = 0; i < list.size(); i++) {
            Period2 period = list.get(i);
            AxpLogger.logMiddleLayer(logTag, "period index=" + i + " type=" + period.getType() + "\n");
            AxpLogger.logMiddleLayer(logTag, "header:" + period.getAllHeaders() + "\n");
            List sourceList = period.getSourceList();
            for (int j = 0; j < sourceList.size(); j++) {
                // Every source must be a UrlSource; any other source type makes this cast throw
                // ClassCastException.
                UrlSource urlSource = (UrlSource) sourceList.get(j);
                AxpLogger.logMiddleLayer(logTag, "source index=" + j + " " + urlSource + "\n");
            }
        }
    }
}
