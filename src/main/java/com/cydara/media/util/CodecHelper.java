/*
 * Finds the largest AVC ("video/avc") frame size the device's decoders can handle, kept separately
 * for decoders with secure playback and for the rest. init() walks every codec from MediaCodecList
 * and keeps, in the static DrmProtected and NoDrm pairs, the width and height of the decoder with
 * the biggest frame area. isResolutionCached tells callers whether a pair has been filled.
 */
package com.cydara.media.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.util.Arrays;

public class CodecHelper {
    private static final String TAG = "CodecHelper";
    private static final String MIME_TYPE_AVC = "video/avc";
    private static boolean isGamePlay = false;
    public static void setGamePlay(boolean gamePlay) {
        isGamePlay = gamePlay;
    }
    public static boolean checkIsGamePlay() {
        return isGamePlay;
    }

    /**
     * Best frame size among decoders that report FEATURE_SecurePlayback; 0x0 means none has been
     * found yet.
     */
    public static class DrmProtected {
        public static int maxWidth = 0;
        public static int maxHeight = 0;
    }
    public static class NoDrm {
        public static int maxWidth = 0;
        public static int maxHeight = 0;
    }

    public static void init() {
        // The query is skipped only when both pairs are non-zero; if the device has no secure AVC
        // decoder, that pair stays 0 and every call walks the codec list again.
        if (isResolutionCached(true) && isResolutionCached(false)) return;
        try {
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            for (MediaCodecInfo codecInfo : mediaCodecList.getCodecInfos()) {
                // Encoders and decoders that do not list the AVC type are skipped, so
                // getCapabilitiesForType below is only asked for a type the codec lists.
                if (codecInfo.isEncoder() || !Arrays.asList(codecInfo.getSupportedTypes()).contains(MIME_TYPE_AVC)) {
                    continue;
                }
                try {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MIME_TYPE_AVC);
                    MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
                    if (videoCapabilities != null) {
                        // Width and height are kept as a pair, taken from the decoder whose
                        // maximum frame has the largest area.
                        int maxWidth = videoCapabilities.getSupportedWidths().getUpper();
                        int maxHeight = videoCapabilities.getSupportedHeights().getUpper();
                        if (capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)){
                            Log.i(TAG, "Found Secure Decoder: " + codecInfo.getName());
                            // Areas are compared as long so the product of two large ints cannot
                            // overflow; e.g. 4096x2176 (8,912,896) replaces an earlier 3840x2160
                            // (8,294,400).
                            if ((long) maxWidth * maxHeight > (long) DrmProtected.maxWidth * DrmProtected.maxHeight) {
                                DrmProtected.maxWidth = maxWidth;
                                DrmProtected.maxHeight = maxHeight;
                            }
                        }else {
                            Log.i(TAG, "Found Non-Secure Decoder: " + codecInfo.getName());
                            if ((long) maxWidth * maxHeight > (long) NoDrm.maxWidth * NoDrm.maxHeight) {
                                NoDrm.maxWidth = maxWidth;
                                NoDrm.maxHeight = maxHeight;
                            }
                        }

                    }
                } catch (Exception e) {
                    // A codec that throws while being queried is logged and skipped, and the pairs
                    // found so far are kept.
                    Log.e(TAG, "Could not get capabilities for " + codecInfo.getName(), e);
                }
            }
            Log.i(TAG, "Max Supported Drm-Protected Resolution: " + DrmProtected.maxWidth + "x" + DrmProtected.maxHeight);
            Log.i(TAG, "Max Supported Non-Drm Resolution: " + NoDrm.maxWidth + "x" + NoDrm.maxHeight);
        } catch (Exception e) {
            Log.e(TAG, "Error querying MediaCodecList", e);
        }
    }
    public static boolean isResolutionCached(boolean drmProtected){
        if(drmProtected){
            return  DrmProtected.maxWidth > 0 && DrmProtected.maxHeight > 0;
        }else{
            return  NoDrm.maxWidth > 0 && NoDrm.maxHeight > 0;
        }
    }
}
