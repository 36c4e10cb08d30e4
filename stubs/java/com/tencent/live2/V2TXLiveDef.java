// Stand-in for Tencent LiteAV's live definitions (not served by Maven Central): the types the player code names.
package com.tencent.live2;

public class V2TXLiveDef {
    public enum V2TXLiveFillMode { V2TXLiveFillModeFill, V2TXLiveFillModeFit }

    public static class V2TXLivePlayerStatistics {
        public int netSpeed;
        public int videoBitrate;
        public int audioBitrate;
        public int fps;
        public int width;
        public int height;
    }

    public static class V2TXLiveVideoFrame {
        public int width;
        public int height;
    }

    public static class V2TXLiveAudioFrame {
        public int sampleRate;
        public int channel;
    }

    public static class V2TXLiveStreamInfo {
        public String url;
        public int width;
        public int height;
        public int bitrate;
        public float framerate;
    }
}
