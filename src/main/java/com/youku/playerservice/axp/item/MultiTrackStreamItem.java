/*
 * Holds a stream whose play URL is parsed into a list of media entries, and takes its bit depth,
 * 10-bit flag and play format from the first parsed entry. withPlayUrl is the only code here that
 * fills that list, so before it runs these getters fall back to defaults.
 */
package com.youku.playerservice.axp.item;

import com.youku.playerservice.axp.axpinterface.PlayDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiTrackStreamItem extends StreamItemBase {
    /**
     * Filled only by withPlayUrl; getTracks returns this same list, so edits made through it
     * change what the other getters see.
     */
    private final List<MediaEntry> tracks = new ArrayList<>();

    public MultiTrackStreamItem(int quality, String streamType, Codec codec, int i) {
        super(quality, Quality.AUTO, streamType, codec, i);
    }

    @Override
    public boolean is10Bit() {
        return getBitDepth() == 10;
    }

    public MediaEntry getFirstTrack() {
        Iterator<MediaEntry> iterator = tracks.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    public List<MediaEntry> getTracks() {
        return tracks;
    }

    @Override
    public int getBitDepth() {
        MediaEntry mediaEntry = getFirstTrack();
        // With no tracks yet the depth is 8, so is10Bit is false until a parsed track reports 10.
        return mediaEntry != null ? mediaEntry.getBitDepth() : 8;
    }

    public MediaEntry getTrackByAbr(int abr) {
        for (MediaEntry mediaEntry : tracks) {
            // Null entries and entries without stream info are skipped; the first entry whose abr
            // equals the argument wins, and null means none matched.
            if (!(mediaEntry == null || mediaEntry.getStreamInfo() == null || mediaEntry.getStreamInfo().getAbr() != abr)) {
                return mediaEntry;
            }
        }
        return null;
    }

    @Override
    public StreamItem withPlayUrl(String playUrl) {
        // Parsed entries are appended to any already in the list, and only then is the URL handed
        // to the parent.
        tracks.addAll(PlaylistParser2.parse(playUrl));
        return super.withPlayUrl(playUrl);
    }

    @Override
    public PlayDefinition.PlayFormat getPlayFormat() {
        // An encrypted stream is always CMAF; otherwise the result is HLS unless the first track's
        // stream type starts with cmaf, cmfv or cmfa.
        if (isEncrypted()) {
            return PlayDefinition.PlayFormat.CMAF;
        }
        MediaEntry mediaEntry = getFirstTrack();
        if (mediaEntry == null || !StreamItem.matchesAnyPrefix(mediaEntry.getStreamType(), StreamItem.cmafPrefixes)) {
            return PlayDefinition.PlayFormat.HLS;
        }
        return PlayDefinition.PlayFormat.CMAF;
    }
}
