// Stand-in for the NexStreaming NexPlayer SDK (a licensed native player engine, not served by any registry): only the members the controllers read.
package com.nexstreaming.nexplayerengine;

public class NexPlayer {
    private long seekableStart;
    private long seekableEnd;
    private final int[] version = {0, 0, 0, 0};

    /** {start, end} of the seekable range in ms, or null when none is known. */
    public long[] getSeekableRangeInfo() {
        if (seekableEnd <= seekableStart) {
            return null;
        }
        return new long[]{seekableStart, seekableEnd};
    }

    /** Part of the engine version: 0 major, 1 minor, 2 patch, 3 build. */
    public int getVersion(int part) {
        return part >= 0 && part < version.length ? version[part] : 0;
    }
}
