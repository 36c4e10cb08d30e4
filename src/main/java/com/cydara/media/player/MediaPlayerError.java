/*
 * Holds numeric error codes for the player layer and turns a native error pair into one of them.
 * The codes are plain int constants, and several share a value (10010, 10011, 10003), so a code
 * alone does not tell which constant produced it. getNativeErrorCode picks a band by the value of
 * extra. It then builds a code by appending the offset within that band to the digits of a base
 * code.
 */
package com.cydara.media.player;

public class MediaPlayerError {
    public static final int CODEC_NOT_SUPPORT = 10004;
    public static final int INITIALIZATION_ERROR_OCTOSHAPE = 10002;
    public static final int INITIALIZATION_ERROR_NATIVE = 10003;
    public static final int AUDIOFOCUS_REQUEST_FAILED = 10005;
    public static final int RECEIVED_DOWNLOAD_FAILED_EVENT = 10011;
    public static final int PANFRAME_ERROR = 10010;
    public static final int EXTERNAL_SCREEN_NOT_SUPPORT = 10006;
    public static final int TIME_SHIFT_FAILED = 10007;
    public static final int AD_NOT_EXIST = 12303;
    public static final int SUBTITLE_TTML_ERROR = 10008;
    public static final int UNKNOWN_PLAYER_ERROR = 10900;
    public static final int DRM_VIDEO_DECODE_TIME_OUT = -2021;
    public static final int CONNECT_TIME_OUT = -1012;
    public static final int ERROR_OCTOSHAPE_TIMEOUT = 10010;
    public static final int ERROR_OPEN_SRC_FAIL = 10011;


    // 100xx is for general error.
    public static final int NEXSTREAM_ERROR_GENERAL = 10010;
    public static final int NEXSTREAM_ERROR_API = 10003;

    // 100xy is for nexstreaming hardcoded error.
    public static final int NEXSTREAM_ERROR_CONTENT = 100011;
    public static final int NEXSTREAM_ERROR_INTERNAL = 100012;
    public static final int NEXSTREAM_ERROR_AUTH = 100013;
    public static final int NEXSTREAM_ERROR_NETWORK = 100014;
    public static final int NEXSTREAM_ERROR_SYSTEM = 100015;

    // error on media streaming
    public static final int STREAMING_ERROR_DOWNLOAD_FAILED = 10011;
    public static final int STREAMING_ERROR_DRM_ERROR = 10021;
    public static final int STREAMING_ERROR_MPS_ERROR = 10022;
    public static final int STREAMING_ERROR_NATIVE_DRM_ERROR = 10023;

    // Media error, range: -1000, -1999
    public static final int MEDIA_ERROR_BASE = -1000;

    // Drm error, range: -2000, -2999
    public static final int DRM_ERROR_BASE = -2000;

    // Heart beat error, range: -3000, -3999
    public static final int HEARTBEAT_ERROR_BASE = -3000;



    /**
     * Checks run in order, so errorCode 100 with extra 0 wins before any band test. Extra in
     * (-2000, -1000] and in (-3000, -2000] are the two digit-appending bands, and exactly -3000
     * maps to 100011. Anything else, including any positive extra, gives 10900.
     */
    public static int getNativeErrorCode(int errorCode, int extra) {
        if(errorCode == 100 && extra == 0) {
            return MediaPlayerError.STREAMING_ERROR_DOWNLOAD_FAILED;
        }else if (extra <= MediaPlayerError.MEDIA_ERROR_BASE
                && extra > MediaPlayerError.DRM_ERROR_BASE) {
            // Turns extra into its offset inside the band, 0 to 999. For example, extra -1005
            // gives -1000 - (-1005) = 5, so the result is parsed from "10010" + "5" = 100105;
            // extra -1000 gives offset 0 and just 10010.
            extra = MediaPlayerError.MEDIA_ERROR_BASE - extra;

            // the offset into the range is appended as digits to the base code
            String streamingErrFormat = extra > 0?
                    PANFRAME_ERROR + "" + extra
                    :PANFRAME_ERROR + "";

            return Integer.parseInt(streamingErrFormat);
        }
        else if (extra <= MediaPlayerError.DRM_ERROR_BASE
                && extra > MediaPlayerError.HEARTBEAT_ERROR_BASE) {
            // Same scheme on the DRM band with base 10023: extra -2021 gives offset 21 and the
            // code 1002321. The largest offset, 999, gives 10023999, which still fits in an int.
            extra = MediaPlayerError.DRM_ERROR_BASE - extra;

            String streamingErrFormat = extra > 0?
                    STREAMING_ERROR_NATIVE_DRM_ERROR + "" + extra
                    :STREAMING_ERROR_NATIVE_DRM_ERROR + "";

            return Integer.parseInt(streamingErrFormat);
        } else if(extra == MediaPlayerError.HEARTBEAT_ERROR_BASE) {
            return MediaPlayerError.NEXSTREAM_ERROR_CONTENT;
        }else {
            return MediaPlayerError.UNKNOWN_PLAYER_ERROR;
        }
    }

}
