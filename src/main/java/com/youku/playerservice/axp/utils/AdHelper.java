/*
 * Wraps calls into the ad SDK so that any Throwable they raise is swallowed. The three
 * getter-style methods return null when the call fails, and applyAdPrivacyParams simply leaves the
 * map unchanged. applyAdPrivacyParams reads the user's ad-recommendation privacy setting. Only
 * when that setting is off does it add an opt-out flag, and the key it uses depends on the play
 * type.
 */
package com.youku.playerservice.axp.utils;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.business.common.utils.AdUtils;
import com.youku.middlewareservice.provider.kvdata.KvDataProviderProxy;
import com.youku.playerservice.axp.axpinterface.PlayDefinition$PlayInfoType;
import com.youku.xadsdk.base.util.PreAdUtils;
import com.youku.xadsdk.playerad.PlayerAdManager;

import java.util.Map;

public class AdHelper {
    /**
     * Returns null if parsing throws; the fixed 0 is passed through unchanged.
     */
    public static AdInfo parseAdInfo(String config, boolean isDashPlayerType, Map<String, String> adParams) {
        AdInfo info = null;
        try {
            info = PreAdUtils.parseAd(config, isDashPlayerType, 0, adParams);
        } catch (Throwable t) {
        }

        return info;
    }

    public static Map<String, String> getAdRequestParams(int sdkVer) {
        Map<String, String> adParam = null;
        try {
            adParam = AdUtils.getAdRequestParams(sdkVer, false);
        } catch (Throwable t) {}

        return adParam;
    }

    public static void applyAdPrivacyParams(Map<String, String> params, PlayDefinition$PlayInfoType ps) {
        try {
            // Defaults to true, so a missing setting is treated as ads allowed and adds nothing.
            boolean isAdvertOn = KvDataProviderProxy.getBoolean("settings_more_privacy_settings",
                    "settings_more_settings_advertisement_recommend", true);
            // A null ps or null params throws here, and the catch swallows it; play types other
            // than UPS and LIVE leave params untouched.
            switch (ps){
                case UPS:
                    if (!isAdvertOn)params.put("disableuserad", "1");
                    break;
                case LIVE:
                    if (!isAdvertOn)params.put("close_recommand", "1");
                    break;
            }
        } catch (Throwable t) {
        }
    }

    public static Map<String, String> getPlayerAdRequestParams(int sdkVer) {
        Map<String, String> adParam = null;
        try {
            adParam = PlayerAdManager.getAdRequestParams(sdkVer);
        } catch (Throwable t) {}

        return adParam;
    }
}
