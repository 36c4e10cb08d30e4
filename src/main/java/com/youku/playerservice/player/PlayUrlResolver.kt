/*
 * Picks the URL the player should use: an auth URL built from response and play-item parameters,
 * or else the play item's plain or cellular URL. resolveUrl only forwards to buildPlayUrl, which
 * tries each step in order and returns at the first non-empty auth URL. Parameters parsed from the
 * incoming url go into one map that both auth attempts share and add to.
 */
@file:JvmName("PlayUrlResolver")

package com.youku.playerservice.player

import android.content.Context
import android.text.TextUtils
import com.youku.alixplayer.config.AlixPlayerConfig
import com.youku.phone.freeflow.utils.NetworkUtils
import com.youku.playerservice.axp.axpinterface.PlayDefinition
import com.youku.playerservice.axp.cellular.CellularUrlHelper
import com.youku.playerservice.axp.playinfo.PlayInfo
import com.youku.playerservice.axp.playinfo.VideoShowType
import com.youku.playerservice.axp.utils.ClientType
import com.youku.toolkit.KeyValueParser

fun resolveUrl(context: Context, playInfo: PlayInfo, pipType: String?, url: String?): String? {
    return buildPlayUrl(context, playInfo, pipType, url)
}

private fun buildPlayUrl(context: Context, playInfo: PlayInfo, pipType: String?, url: String?): String? {
    // FUNTEE clients never get a URL.
    if (ClientType.`is`(context, ClientType.FUNTEE)) {
        return null
    }
    // This map is handed to CellularUrlHelper, so keys put here (domainController, playMode) feed
    // into the auth URL.
    val map = KeyValueParser.parse(url).params
    val playDataResult = playInfo.playInfoResponse
    if (playDataResult != null) {
        if (playDataResult.playInfoType === PlayDefinition.PlayInfoType.UPS) {
            val mtopResult = playDataResult.upsResult
            val domainController = mtopResult?.videoInfo?.domainController
            if (!TextUtils.isEmpty(domainController)) {
                map.put("domainController", domainController)
            }
        }
        if (playInfo.playScene === PlayDefinition.PlayScene.SHORT_VIDEO) {
            map.put("playMode", "feed")
        } else {
            if (!TextUtils.isEmpty(pipType)) {
                val videoShowType = VideoShowType.getVideoShowType(pipType)
                // A mid type pipType makes the whole function return null at once, with no
                // fallback tried; a pre type sets "ad", any other "video". An empty pipType leaves
                // playMode as parsed.
                map.put("playMode", if (VideoShowType.isPreType(videoShowType)) "ad" else if (VideoShowType.isMidType(videoShowType)) return null else "video")
            }
        }
        //返回鉴权地址
        val authUrl = CellularUrlHelper.getAuthUrl(pipType, map, context)
        if (!TextUtils.isEmpty(authUrl)) return authUrl
    }
    // Reached when there is no response or the first auth URL came back empty; this second attempt
    // needs both a domainController on the play item and a pipType.
    val playItem = playInfo.playItem
    val domainController = playItem?.getString("domainController", null)
    if (!TextUtils.isEmpty(domainController) && !TextUtils.isEmpty(pipType)) {
        map.put("domainController", domainController)
        if (playInfo.playScene === PlayDefinition.PlayScene.SHORT_VIDEO) {
            map.put("playMode", "feed")
        }
        CellularUrlHelper.appendCellularParams(context, pipType, map)
        val authUrl = CellularUrlHelper.getAuthUrl(pipType, map, context)
        if (!TextUtils.isEmpty(authUrl)) return authUrl
    }
    // The cellular URL is chosen only when config enables the check and the device is on a
    // cellular network; a null playItem gives null either way.
    val isCellularCheck = AlixPlayerConfig.getInstance().isCellularCheck()
    val isCellular = if (isCellularCheck) NetworkUtils.isConnectedCellular() else false
    return if (isCellular) {
        playItem?.cellularUrl
    } else {
        playItem?.playUrl
    }
}
