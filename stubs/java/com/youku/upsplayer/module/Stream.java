// Stand-in for the Youku UPS stream description (Youku player SDK, not served by any registry): the fields the app reads.
package com.youku.upsplayer.module;

public class Stream {
    public int width;
    public int height;
    /** Size of the stream's content in bytes. */
    public long size;
    /** Video duration in ms. */
    public int milliseconds_video;
}
