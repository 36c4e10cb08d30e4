/*
 * Receives each decoded frame; returning false makes the decoder retry it.
 */
package com.youku.android.fusionad;

public interface OPRAdInnerListener{
    public boolean CacheFrame(VideoFrame videoFrame);
}
