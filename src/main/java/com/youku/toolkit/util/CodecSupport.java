/*
 * Reports whether the device has a decoder for a MIME type, and optionally for a video size.
 * getDecoderInfos queries MediaCodecList once under the class lock, keeps only decoders and caches
 * them in a static field. The two check methods scan that cached list for a decoder that declares
 * the type.
 */
package com.youku.toolkit.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * 解码能力检测
 */
public class CodecSupport {

    private static List<MediaCodecInfo> decoderCache = null;

    public static synchronized List<MediaCodecInfo> getDecoderInfos() {
        if (decoderCache != null)
            return decoderCache;
        // A call made while another query runs waits for it to finish; a null result is treated
        // as unsupported by isSizeSupported2.
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
            List<MediaCodecInfo> list = new ArrayList<MediaCodecInfo>();
            for (MediaCodecInfo info : infos) {
                if (info.isEncoder()) continue;
                list.add(info);
            }
            // The list is assigned only after the loop finishes, so a failure partway leaves the
            // cache null and the next call queries again.
            decoderCache = list;
        } catch (Exception e) {
            // ignored, cache stays empty
        }
        return decoderCache;
    }

    public static boolean isTypeSupported(String codecType) {
        return isSizeSupported2(codecType, 0, 0);
    }

    public static boolean isSizeSupported2(String codecType, int width, int height) {
        List<MediaCodecInfo> list = getDecoderInfos();
        if (list == null)
            return false;
        try {
            for (MediaCodecInfo info : list) {
                for (String type : info.getSupportedTypes()) {
                    if (type.equals(codecType)) {
                        // A zero width or height matches on type alone, which is how
                        // isTypeSupported works by passing 0, 0.
                        if (width == 0 || height == 0) return true;
                        MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(codecType);
                        // getVideoCapabilities returns null for a non-video type, so a nonzero
                        // size for it lands in the catch and gives false.
                        if (caps.getVideoCapabilities().isSizeSupported(width, height))
                            return true;
                    }
                }
            }
        } catch (Exception e) {
            // ignored, treated as unsupported
        }
        return false;
    }

}
