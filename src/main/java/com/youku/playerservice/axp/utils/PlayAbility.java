/*
 * Encodes playback abilities as single bits in a long mask. add ORs a flag in, so adding the same
 * flag twice changes nothing.
 */
package com.youku.playerservice.axp.utils;

public enum PlayAbility{

    /**是否支持DRM**/
    DRM_SUPPORT(12),
    /**是否支持多语言字幕**/
    MULTI_SUBTITLES(24)

    ;
    private final long bit;

    PlayAbility(int bitIndex) {
        // DRM_SUPPORT is bit 12, so its value is 4096.
        bit = 1L << bitIndex;
    }

    public static long add(long abilities, long ability) {
        return abilities | ability;
    }

    public static long add(long abilities, PlayAbility ability) {
        return abilities | ability.bit;
    }
}
