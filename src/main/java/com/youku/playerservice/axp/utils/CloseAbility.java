/*
 * Defines capability flags, each bound to one bit position in a long, and folds them into a
 * bitmask by OR-ing onto an existing holder value; adding a flag already present leaves the mask
 * unchanged.
 */
package com.youku.playerservice.axp.utils;

public enum CloseAbility {
    BIT10(3),
    DTSE(4),
    DOLBY(5),
    DOLBY_ATOMS(6),
    H266(7),
    FVV(11),
    CMAF(13),
    H265(14),
    CRC64(15),
    DTSC(17),
    DTSX(19),
    H266_HBR(20),
    K4_25(21),
    K4_60(22),
    K4_120(23),
    HDR_10(24),
    HDR_VIVID(25);
    
    private final long mask;

    // Each ability occupies a single bit of the returned mask.
    CloseAbility(int pos) {
        this.mask = 1L << pos;
    }

    public static long add(long holder, CloseAbility flag) {
        return flag.mask | holder;
    }

    /**
     * For example, add(0L, DOLBY, H265) gives (1L << 5) | (1L << 14) = 16416; with no flags the
     * holder comes back unchanged.
     */
    public static long add(long holder, CloseAbility... flags) {
        long result = holder;
        for (CloseAbility flag : flags) {
            result = add(result, flag);
        }
        return result;
    }
}
