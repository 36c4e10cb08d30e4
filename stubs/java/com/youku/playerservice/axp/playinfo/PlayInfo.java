// Stand-in for the Youku play service's play info (filled by the play engine, which is not rebuilt): what PlayData reads of it.
package com.youku.playerservice.axp.playinfo;

import com.youku.playerservice.axp.item.PlayItem;
import com.youku.upsplayer.module.Subtitle;

import java.util.List;

public interface PlayInfo {
    /** Code of the audio language now played. */
    String currentLang();

    /** The stream item now played; null before one is picked. */
    PlayItem playItem();

    int durationSeconds();

    int progressSeconds();

    /** The play-info answer of the service; null before it came. */
    PlayInfoResponse response();

    /** The title's subtitles; null when it has none. */
    List<Subtitle> subtitles();

    /** A value the player and its plugins keep on the play, by name; null when unset. */
    Object getProperty(String key);
}
