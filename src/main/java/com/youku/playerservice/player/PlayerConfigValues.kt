/*
 * Answers player config queries by key, computing each value from device, network or app state on
 * every call with nothing cached. Most flags are encoded as "1" or "0" strings, and any key not
 * listed returns def unchanged.
 */
@file:JvmName("PlayerConfigValues")

package com.youku.playerservice.player

import android.content.Context
import anet.channel.util.Inet64Util
import com.youku.playerservice.axp.drm.ProvisionAuthenticator
import com.youku.playerservice.axp.item.MediaMap
import com.youku.playerservice.axp.utils.ApsUtil
import com.youku.playerservice.axp.utils.AppModeUtil
import com.youku.playerservice.axp.utils.DeviceCapabilityUtil
import com.youku.playerservice.axp.utils.SubtitleEnhanceUtil

fun getConfigValue(context: Context, key: String, def: String?): String? {
    // drm_support is the support mask as a decimal string; userMaxFPS is the user's setting from
    // MediaMap as text.
    return when (key) {
        "ipStackType" ->
            Inet64Util.g().toString()

        "appMode" ->
            AppModeUtil.getAppMode()

        // 获取播放性能相关打点开关
        "enablePlayPerformance" -> if (ApsUtil.isPlayPerformanceEnabled()) "1" else "0"

        "drm_support" ->
            ProvisionAuthenticator.getSupportMask().toString() + ""

        // 不支持时返回null
        "isSupport4K" -> if (DeviceCapabilityUtil.supportsH265Uhd()) "1" else null

        "userMaxFPS" -> MediaMap.getUserMaxFps(context).toString()

        // -1 表示未设置，返回空串
        "userSubtitleSwitch" ->
            SubtitleEnhanceUtil.getSubtitleEnhanceStatus(context)
                .let { if (it == -1) "" else it.toString() }

        else -> def
    }
}
