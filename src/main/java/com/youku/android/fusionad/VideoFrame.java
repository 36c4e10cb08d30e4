/*
 * Carries one decoded frame's index, presentation time and end-of-stream flag into the frame
 * queue.
 */
package com.youku.android.fusionad;

public class VideoFrame {
    public int index = 0;
    public long pts = 0;
    public boolean eos = false;
}
