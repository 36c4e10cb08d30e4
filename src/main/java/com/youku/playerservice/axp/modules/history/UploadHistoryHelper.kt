/*
 * Builds a short log description of an upload history record and decides whether a record should
 * be kept out of history. The decision is a Pair whose first value means "filter" and whose second
 * is a reason text. checkUpload is the entry point and defers to checkVideoType, which reads the
 * allowed types from remote config on every call.
 */
@file:JvmName("UploadHistoryHelper")

package com.youku.playerservice.axp.modules.history

import com.youku.media.arch.instruments.ConfigFetcher
import com.youku.playhistory.data.UploadHistoryInfo

fun UploadHistoryInfo.describe(): String {
    return with(StringBuilder(256)) {
        append("{videoId=").append(this@describe.videoId)
            .append(" showId=").append(this@describe.showId)
            .append(" title=").append(this@describe.playHistoryInfo?.displayTitle ?: this@describe.title)
            .append(" videoType=").append(this@describe.videoType)
            .append("}")
        toString()
    }
}

/**
 * The config value is split on commas without trimming, so spaces become part of the names; the
 * hard-coded list is used only when fetching throws.
 */
private fun getVideoTypes(): List<String> {
    return try {
        ConfigFetcher.getInstance().getConfig("play_history", "video_types",
            "正片,剧集看点,花絮,独家策划,粉丝饭制,MV").split(",")
    } catch (e: Exception) {
        arrayListOf("正片", "剧集看点", "花絮", "独家策划", "粉丝饭制", "MV")
    }
}

fun checkUpload(pageFlag: String?, uploadInfo: UploadHistoryInfo): Pair<Boolean, String?> {
    // A forced upload skips every type check and is never filtered.
    return if (uploadInfo.isForceUpload)
        Pair(false, "强制上传")
    else checkVideoType(pageFlag, uploadInfo.videoType)
}

/**
 * 返回是否需要过滤
 */
fun checkVideoType(pageFlag: String?, videoType: String?) : Pair<Boolean, String?> {
    // A null videoType passes both checks; on pageFlag "1" any other type than "正片" is filtered
    // before the config list is read.
    if (pageFlag == "1") {
        if (videoType != null && videoType != "正片") { //非正片过滤
            return Pair(true, "播放页非正片，不存历史")
        }
    }
    val videoTypes = getVideoTypes()
    if (videoType != null && !videoTypes.contains(videoType)) { //检查异常数据
        return Pair(true, "异常类型$videoType")
    }
    return Pair(false, null)
}
