// Stand-in for Tencent LiteAV's live player API (not served by Maven Central).
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public abstract class V2TXLivePlayer {
    public abstract int setRenderView(TXCloudVideoView view);
    public abstract int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);
    public abstract void setObserver(V2TXLivePlayerObserver observer);
    public abstract int startLivePlay(String url);
    public abstract int stopPlay();
    /** 1 while playing, 0 otherwise. */
    public abstract int isPlaying();
    public abstract int pauseAudio();
    public abstract int pauseVideo();
    public abstract int resumeAudio();
    public abstract int resumeVideo();
    public abstract ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> getStreamList();
}
