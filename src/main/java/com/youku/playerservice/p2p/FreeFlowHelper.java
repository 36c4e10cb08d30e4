/*
 * Reports the device's free-flow (carrier data) state to the player by querying YoukuFreeFlowApi
 * and reducing the result to simple values: a carrier code, a free-flow flag, a proxy free-flow
 * flag and a phone number. The three scene-based methods first check the free-flow switch in
 * PlayerConfig and return false or "" without calling the API when it is off. getCarrierCode skips
 * that switch and always queries the fixed scene "onDemand".
 */
package com.youku.playerservice.p2p;

import android.content.Context;

import com.youku.alixplayer.config.PlayerConfig;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.YoukuFreeFlowApi;

public class FreeFlowHelper{

    /**
     * Maps MOBILE to "1", UNICOM to "2" and TELECOM to "3"; any other carrier, a null result or
     * any Throwable from the API gives "0".
     */
    public static String getCarrierCode(Context context) {
        String code = "0";
        try {
            YKFreeFlowResult ykFreeFlowResult = YoukuFreeFlowApi.getFreeFlowResult("onDemand");
            if (ykFreeFlowResult != null) {
                switch (ykFreeFlowResult.getCarrierType()) {
                case MOBILE:
                    code = "1";
                    break;
                case UNICOM:
                    code = "2";
                    break;
                case TELECOM:
                    code = "3";
                    break;
                default:
                    code = "0";
                    break;
                }
            }
        } catch (Throwable ignore) {
        }
        return code;
    }
    
    /**
     * When the switch is on, the answer is the API's isFreeFlow for the given scene.
     */
    public static boolean isFreeFlow2(Context context, String scene) {
        if (!PlayerConfig.getInstance().isFreeFlowEnabled()) return false;
        return YoukuFreeFlowApi.getFreeFlowResult(scene).isFreeFlow();
    }
    
    public static boolean isProxyFreeFlow(Context context, String scene) {
        if (!PlayerConfig.getInstance().isFreeFlowEnabled()) return false;
        YKFreeFlowResult ykFreeFlowResult = YoukuFreeFlowApi.getFreeFlowResult(scene);
        // True needs both conditions: a free-flow result that is also proxy type.
        if (ykFreeFlowResult.isFreeFlow()) {
            if (ykFreeFlowResult.isProxyType()) {
                return true;
            }
        }
        
        return false;
    }
    
    public static String getPhoneNumber(Context context, String scene) {
        if (!PlayerConfig.getInstance().isFreeFlowEnabled()) return "";
        YKFreeFlowResult ykFreeFlowResult = YoukuFreeFlowApi.getFreeFlowResult(scene);
        if (ykFreeFlowResult.isFreeFlow()) {
            // Returns the number only for proxy-type free flow with a non-empty number; every
            // other case falls through to "".
            if (ykFreeFlowResult.isProxyType() && ykFreeFlowResult.getPhoneNumber().length() > 0) {
                return ykFreeFlowResult.getPhoneNumber();
            }
        }

        return "";
    }

}
