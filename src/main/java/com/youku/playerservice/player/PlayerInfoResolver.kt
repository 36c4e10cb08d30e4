/*
 * Answers the player's string queries by namespace and key: host URL resolution, downloader config
 * and flags, device info, and play and network metrics. Every value is a string, with flags as "1"
 * or "0". Most lookups touching network, carrier or device identity are gated on
 * AppInfoUtils.isPrivacyGranted and wrapped in try/catch, so a failure yields a default ("0", ""
 * or null) instead of propagating. An unmatched namespace or key falls through to null, except in
 * play_info where it yields "".
 */
package com.youku.playerservice.player

import android.content.Context
import com.youku.arch.analysis.net.NetQualityMonitor
import com.youku.arch.analysis.net.NetScoreProvider
import com.youku.arch.probe.plugins.NetConnMonitorPlugin
import com.youku.arch.probe.plugins.PluginManager
import com.youku.media.arch.instruments.ConfigFetcher
import com.youku.playerservice.axp.axpinterface.PlayDefinition
import com.youku.playerservice.axp.cellular.CellularUrlHelper
import com.youku.playerservice.p2p.FreeFlowHelper
import com.youku.playerservice.p2p.P2pManager
import com.youku.playerservice.p2p.PcdnType
import com.youku.playerservice.axp.utils.AppInfoUtils
import com.youku.playerservice.axp.utils.NetworkDeviceInfoUtil
import com.youku.toolkit.KeyValueParser

class PlayerInfoResolver(
    private val context: Context,
    private val player: PlayerImpl
) {

    fun resolve(namespace: String, key: String, def: String?): String? {
        // playInfo is read from the player on each query, so every answer reflects the current
        // playback item.
        val playInfo = player.playInfo
        if (namespace == "host") {
            // For "host" the key itself is a URL-like string whose query parameters select the
            // request.
            val uri = KeyValueParser.parse(key)
            val params = uri.params
            if ("doubleChannelEnable" == params["queryType"]) {
                return if (!CellularUrlHelper.isDoubleChannelEnabled(params)) "0" else "1"
            } else {
                val url = params["url"]
                if (!url.isNullOrEmpty()) {
                    // Forwards to resolveUrl with the "url" parameter in the pipType position and
                    // the whole key as the URL to parse, so the key's parameters seed the auth
                    // map.
                    return resolveUrl(context, playInfo, url, key)
                }
            }
        } else if (namespace == "downloader_cfg") {
            // Only dspSwitch is served here; any other key ends at the final null.
            if (key == "dspSwitch" && playInfo != null) {
                return playInfo.getString("dspSwitch", "")
            }
        } else if (namespace == "downloader_info") {
            // For isFeedMode a null playInfo or params compares unequal to SHORT_VIDEO and gives
            // "0".
            when (key) {
                "isFeedMode" ->
                    return if (playInfo?.playParams?.playScene != PlayDefinition.PlayScene.SHORT_VIDEO) "0" else "1"

                "canUseP2P" -> {
                    var canUseP2P = false
                    try {
                        if (AppInfoUtils.isPrivacyGranted(context)) {
                            // Play types other than VOD and LIVE ask P2pManager with
                            // PcdnType.NONE.
                            var pcdnType = PcdnType.NONE
                            if (playInfo.playParams.playType === PlayDefinition.PlayType.VOD) {
                                pcdnType = PcdnType.VOD
                            } else if (playInfo.playParams.playType === PlayDefinition.PlayType.LIVE) {
                                pcdnType = PcdnType.LIVE
                            }
                            canUseP2P = P2pManager.getInstance(context)
                                .canUseP2P(context, pcdnType)
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                    // canUseP2P stays false when privacy is not granted or anything throws, giving
                    // "0".
                    return if (!canUseP2P) "0" else "1"
                }

                "isFreeFlow" -> {
                    var ret = "0"
                    try {
                        if (AppInfoUtils.isPrivacyGranted(context)) {
                            // Maps the scene to a caller: SHORT_VIDEO to "feed", either live scene
                            // to "live", everything else "onDemand"; the same mapping repeats for
                            // isProxy and pseudoCode.
                            var caller = "onDemand"
                            if (playInfo.playParams.playScene === PlayDefinition.PlayScene.SHORT_VIDEO) {
                                caller = "feed"
                            } else if (playInfo.playParams.playScene === PlayDefinition.PlayScene.LIVE_YOUKU ||
                                playInfo.playParams.playScene === PlayDefinition.PlayScene.LIVE_LAIFENG) {
                                caller = "live"
                            }
                            ret = if (FreeFlowHelper.isFreeFlow2(context, caller)) "1" else "0"
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                    // ret only ever holds "0" or "1", so this returns it as computed.
                    return if ("0" == ret) "0" else "1"
                }

                "isProxy" -> {
                    var isProxy = "0"
                    try {
                        if (AppInfoUtils.isPrivacyGranted(context)) {
                            var caller = "onDemand"
                            if (playInfo.playParams.playScene === PlayDefinition.PlayScene.SHORT_VIDEO) {
                                caller = "feed"
                            } else if (playInfo.playParams.playScene === PlayDefinition.PlayScene.LIVE_YOUKU ||
                                playInfo.playParams.playScene === PlayDefinition.PlayScene.LIVE_LAIFENG) {
                                caller = "live"
                            }
                            isProxy = if (FreeFlowHelper.isProxyFreeFlow(context, caller)) "1" else "0"
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                    return if ("0" == isProxy) "0" else "1"
                }

                "carrierType" -> {
                    // Unlike the neighbouring keys, carrier type is fetched without the privacy
                    // check; an exception leaves "0".
                    var carrierCode = "0"
                    try {
                        carrierCode = FreeFlowHelper.getCarrierType(context)
                    } catch (e: Exception) {
                        // ignore
                    }
                    return carrierCode
                }

                "pseudoCode" -> {
                    // Stays "" when privacy is not granted or the lookup throws.
                    var pseudoCode = ""
                    try {
                        if (AppInfoUtils.isPrivacyGranted(context)) {
                            var caller = "onDemand"
                            if (playInfo.playParams.playScene === PlayDefinition.PlayScene.SHORT_VIDEO) {
                                caller = "feed"
                            } else if (playInfo.playParams.playScene === PlayDefinition.PlayScene.LIVE_YOUKU ||
                                playInfo.playParams.playScene === PlayDefinition.PlayScene.LIVE_LAIFENG) {
                                caller = "live"
                            }
                            pseudoCode = FreeFlowHelper.pseudoCode(context, caller)
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                    return pseudoCode
                }
            }
        } else if ("device_info" == namespace) {
            if ("ip_mac_sim" == key) {
                // Without privacy consent the answer is "" rather than null.
                return if (!AppInfoUtils.isPrivacyGranted(context)) {
                    ""
                } else NetworkDeviceInfoUtil.getIpMacSim()
            }
        } else if ("play_info" == namespace) {
            // Any Throwable raised by the lookups in this branch is turned into "".
            try {
                if (AppInfoUtils.isPrivacyGranted(context)) {
                    if ("netHighLatency" == key) {
                        return NetQualityMonitor.getInstance().evaluate().highLatency
                            .toString()
                    } else if ("hms_bandwidth" == key) {
                        // hms_bandwidth always answers "".
                        return ""
                    } else if ("net_score" == key) {
                        return NetScoreProvider.getInstance().score.toString()
                    } else if ("net_bandwidth" == key) {
                        // Index 1 of avgBandwidthWindow is both the returned value and the check:
                        // -1.0 there gives null, as does a missing plugin.
                        if (PluginManager.getPlugin(NetConnMonitorPlugin.PLUGIN_NAME) != null) {
                            val avgBwWindow =
                                (PluginManager.getPlugin(NetConnMonitorPlugin.PLUGIN_NAME) as NetConnMonitorPlugin)
                                    .avgBandwidthWindow
                            if (avgBwWindow[1] != -1.0) {
                                return java.lang.Double.toString(avgBwWindow[1])
                            }
                        }
                        return null
                    } else if ("net_bw_range" == key) {
                        if (PluginManager.getPlugin(NetConnMonitorPlugin.PLUGIN_NAME) != null) {
                            val avgBwWindow =
                                (PluginManager.getPlugin(NetConnMonitorPlugin.PLUGIN_NAME) as NetConnMonitorPlugin)
                                    .avgBandwidthWindow
                            if (avgBwWindow[1] != -1.0) {
                                // Joins index 0 and index 2 with a hyphen, e.g. [80.0, 120.0,
                                // 160.0] gives "80.0-160.0"; index 1 only decides whether to
                                // answer.
                                return "" + avgBwWindow[0] + '-'.toString() + avgBwWindow[2]
                            }
                        }
                        return null
                    } else if ("enableNetDetection" == key) {
                        // Returns the remote switch as configured, defaulting to "0".
                        return ConfigFetcher.getInstance().getConfig(
                            "speed_test",
                            "enable_wifi_monitor",
                            "0"
                        )
                    } else if ("nwNetCost" == key) { //网络库返回的网络耗时
                        val metrics = NetQualityMonitor.getInstance().evaluate()
                        // Only a positive cost is reported; 0 or a negative value gives null.
                        return if (metrics != null && metrics.netCost > 0) {
                            metrics.netCost.toString()
                        } else null
                    } else if ("uplayer_ups_net_cost" == key) {
                        // Without a play info response this answers "" rather than null.
                        val playDataResult =
                            playInfo.playInfoResponse ?: return ""
                        // UPS answers use the connect stats' parse-start timing when positive,
                        // live answers use the response's netCost when positive, and anything else
                        // gives null.
                        if (playDataResult.playInfoType === PlayDefinition.PlayInfoType.UPS) {
                            val mtopResult = playDataResult.upsResult
                            if (mtopResult?.videoInfo != null && mtopResult.videoInfo.connectStat.timing.timeStartParseResult > 0) {
                                return mtopResult.videoInfo.connectStat.timing.timeStartParseResult.toString()
                            }
                            return null
                        } else if (playDataResult.playInfoType === PlayDefinition.PlayInfoType.LIVE && playDataResult.netCost > 0) {
                            return playDataResult.netCost.toString()
                        } else {
                            return null
                        }
                    }
                }
            } catch (e: Throwable) {
                return ""
            }
            // Reached when privacy is not granted or the key matches none of the branches above.
            return ""
        }
        // Unknown namespaces and unmatched keys in the other namespaces end here.
        return null
    }

}
