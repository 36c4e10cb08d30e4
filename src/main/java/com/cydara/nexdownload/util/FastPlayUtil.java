/*
 * Computes the next fast-play speed by doubling the current speed in the requested direction and
 * restarting at 2 or -2 outside the allowed range.
 */
package com.cydara.nexdownload.util;

public class FastPlayUtil {

    private static final int BANDWIDTH_KBPS = 1000;

    private static boolean checkValidBandWidthForFastPlay(int curentBW, int startFpSpeedBW, int stopFpSpeedBW) {
        if (startFpSpeedBW == 0 && stopFpSpeedBW == 0) {
            return true;
        } else if (curentBW > startFpSpeedBW * BANDWIDTH_KBPS && curentBW < stopFpSpeedBW * BANDWIDTH_KBPS) {
            return true;
        }
        return false;
    }

    /**
     * Forward: 2 → 4 → … → 64, then 64 or any negative speed resets to 2, and 0 stays 0. Backward
     * mirrors this with -2 and -64.
     */
    public static float getFastPlaySpeed(float initSpeed, boolean isFastForward) {
        if(isFastForward) {
            if(initSpeed < 0 || initSpeed >= 64) {
                return 2;
            }else {
                return initSpeed * 2;
            }
        }else {
            if(initSpeed > 0 || initSpeed <= -64) {
                return -2;
            }else {
                return initSpeed * 2;
            }
        }

    }
}
