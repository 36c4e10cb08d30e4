/*
 * Extension functions on VideoPath turn its raw stream fields into display strings and flags for
 * the UI. Quality and audio labels come from app string resources through App.me and
 * App.videoConfig. Subtitle lookups match a language key against the subtitles list, and use the
 * configured subtitle when no key is passed. The DRM, pay and DASH checks compare drm, videoStage
 * and protocol with fixed values. The expiry helpers parse downloadExpiryTime as an offset
 * date-time and return an empty string or zero when parsing fails.
 */
package com.ixletor.tvbmytv

import android.text.TextUtils

import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.model.VideoConfig
import com.ixletor.tvbmytv.util.millisToRemainTimeString
import com.ixletor.tvbmytv.util.UtilLang
import com.cydara.mytvsuper.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.math.ceil

import model.VideoPath
import model.VideoPathSubtitle

import org.threeten.bp.OffsetDateTime

/**
 * Maps a quality code to a localized label, ignoring case: "high" shows the HD text and "medium"
 * the High text, and unknown codes give "".
 */
fun getQualityDisplay(quality: String): String {
    return when {
        quality.equals("high", true) -> App.me.getAppString(R.string.TXT_Quality_HD)
        quality.equals("medium", true) -> App.me.getAppString(R.string.TXT_Quality_High)
        quality.equals("low", true) -> App.me.getAppString(R.string.TXT_Quality_Low)
        quality.equals("auto", true) -> App.me.getAppString(R.string.TXT_Quality_Auto)
        else -> ""
    }
}

/**
 * Same mapping as the top-level function, and it never reads the VideoPath receiver.
 */
fun VideoPath.getQualityDisplay(quality: String): String {
    return when {
        quality.equals("high", true) -> App.me.getAppString(R.string.TXT_Quality_HD)
        quality.equals("medium", true) -> App.me.getAppString(R.string.TXT_Quality_High)
        quality.equals("low", true) -> App.me.getAppString(R.string.TXT_Quality_Low)
        quality.equals("auto", true) -> App.me.getAppString(R.string.TXT_Quality_Auto)
        else -> ""
    }
}

// Falls back from the configured subtitle to the default, then tc, sc, en, and finally "off".
fun VideoPath.getSubtitleDisplay(): String {
    val subtitle = App.videoConfig.subtitle
    val display = when {
        !TextUtils.isEmpty(getSubtitlePath(subtitle)) -> App.videoConfig.subtitle
        !TextUtils.isEmpty(getSubtitlePath(VideoConfig.DEFAULT_SUBTITLE)) -> VideoConfig.DEFAULT_SUBTITLE
        !TextUtils.isEmpty(getSubtitlePath("tc")) -> "tc"
        !TextUtils.isEmpty(getSubtitlePath("sc")) -> "sc"
        !TextUtils.isEmpty(getSubtitlePath("en")) -> "en"
        else -> "off"
    }
    // The chosen key, or "off", is turned into the shown text by Common.mapVideoSubtitleDisplay.
    return Common.mapVideoSubtitleDisplay(display)
}

fun VideoPath.getSubtitlePath(key: String): String {
    // A null language is compared as an empty string, and the first match's path is returned, or
    // "" when the list is null or nothing matches.
    return subtitles?.find { (it.language ?: "") == key }?.path ?: ""
}

fun VideoPath.getSubtitlePath(): String {
    val subtitle = App.videoConfig.subtitle
    return subtitles?.find { (it.language ?: "") == subtitle }?.path ?: ""
}

fun VideoPath.getSubtitle(): VideoPathSubtitle? {
    val subtitle = App.videoConfig.subtitle
    return subtitles?.find { (it.language ?: "") == subtitle }
}

fun VideoPath.getSubtitle(key: String): VideoPathSubtitle? {
    return subtitles?.find { (it.language ?: "") == key }
}

/**
 * Takes the last entry, not the first, and gives null when the list is null or empty.
 */
fun VideoPath.getDefaultSubtitle(): VideoPathSubtitle? {
    return subtitles?.lastOrNull()
}

fun VideoPath.isDrm(): Boolean {
    // Any drm value other than "clear", null included, counts as DRM.
    return ("clear" != drm)
}

fun VideoPath.isPay(): Boolean {
    // Likewise, a null videoStage counts as pay.
    return ("free" != videoStage)
}

fun VideoPath.isDrmCenc(): Boolean {
    return com.ixletor.tvbmytv.model.VideoPath.DRM_CENC.equals(drm, true)
}

fun VideoPath.isDrmCencM(): Boolean {
    return com.ixletor.tvbmytv.model.VideoPath.DRM_CENC_M.equals(drm, true)
}

fun VideoPath.isDrmAkb(): Boolean {
    // Substring match ignoring case; a null drm gives false.
    return drm?.contains(com.ixletor.tvbmytv.model.VideoPath.DRM_AKB, true) ?: false
}

fun VideoPath.isDash(): Boolean {
    return com.ixletor.tvbmytv.model.VideoPath.PROTOCOL_DASH.equals(protocol, true)
}

fun VideoPath.getRoundDuration(): Int {
    // Divides by 60 and rounds up, so 61 gives 2 and 120 gives 2; null gives 0.
    return duration?.let { ceil(it / 60.0).toInt() } ?: 0
}

fun VideoPath.getAudioDisplay(): String {
    return Common.mapVideoAudioDisplay(App.videoConfig.audio)
}

fun VideoPath.getExpiryDisplay(): String {
    // The expiry instant is turned into epoch milliseconds for Date; parsing and formatting sit
    // inside the try, falling back to an empty string.
    return try {
        val download = OffsetDateTime.parse(downloadExpiryTime).toEpochSecond() * 1000L
        // Formats in the current app language and the device's default time zone, so the shown day
        // can differ from the day written in the offset string.
        val sdf = SimpleDateFormat("yyyy-MM-dd", UtilLang.getCurLang())
        sdf.format(Date(download))
    } catch (e: Exception) {
        ""
    }
}

fun VideoPath.getRemain(): String {
    return getDownloadRemainTime().millisToRemainTimeString(100)
}

fun VideoPath.getDownloadRemainTime(): Long {
    return try {
        val expiryTime = OffsetDateTime.parse(downloadExpiryTime).toEpochSecond() * 1000L
        val expiryDate = Calendar.getInstance().apply {
            timeInMillis = expiryTime
        }
        val currentDate = Calendar.getInstance()

        // Turns negative once expired, so an expiry one hour ago gives -3600000, and any parse
        // failure gives 0.
        expiryDate.timeInMillis - currentDate.timeInMillis
    } catch (e: Exception) {
        0L
    }
}
