/*
 * Gives download helpers for offline playback. Stored episode data is read from the JSON extra
 * field, and an older VideoPath is converted into model.VideoPath. The server is asked whether a
 * video is bought and sent a download log. Every network call is enqueued through Retrofit and
 * answered in its callback. checkPreDownload gates starting a download on the server's
 * pre-download reply, and it shows a dialog on the current activity when that reply is missing or
 * fails.
 */
@file:JvmName("VideoDownloadManagerNewKt")

package com.ixletor.tvbmytv.manager

import android.app.Activity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.user.Repository
import com.ixletor.tvbmytv.feature.user.ResponsePurchased
import com.ixletor.tvbmytv.model.ResponseDownloadLog
import com.ixletor.tvbmytv.manager.VideoDownloadManager.DownloadStatus
import com.ixletor.tvbmytv.model.VideoPath
import com.ixletor.tvbmytv.model.server.ResponsePreDownload
import com.ixletor.tvbmytv.util.UtilDialog
import com.cydara.mytvsuper.R
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import model.VideoPathAdBreakpoint
import model.VideoPathProfile
import model.VideoPathSubtitle

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Decodes this.extra on each read. If only the legacy videoPath is present, newVideoPath is filled
 * from it, so callers can rely on the new form. A parse failure gives null.
 */
val NxbOfflinePlaybackInfo.extraData: OfflineEpisodeData?
    get() {
        return try {
            (Gson().fromJson(this.extra, object : TypeToken<OfflineEpisodeData>(){}.type) as OfflineEpisodeData?)?.apply {
                if (this.newVideoPath == null && this.videoPath != null) {
                    this.newVideoPath = this.videoPath?.toNewVideoPath()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

/**
 * Parses the given string, not this.extra, and skips the newVideoPath fill. A null result from
 * Gson fails the non-null cast and is caught here, which also gives null.
 */
fun NxbOfflinePlaybackInfo.getExtraData(extra: String): OfflineEpisodeData? =
    try {
        (Gson().fromJson(extra, object : TypeToken<OfflineEpisodeData>(){}.type) as OfflineEpisodeData)
    } catch (ex: Exception) {
        null
    }

/**
 * The callback gets the response body, or null when the HTTP call is unsuccessful, the body is
 * empty, or the request fails.
 */
fun getPurchased(videoId: String, callback: PurchasedCallback) {
    Repository.getBossInstance()
        .checkPayPerDownloadStatus(
            "YOUR_API_KEY",
            App.getToken(),
            videoId
        )
        .enqueue(object : Callback<ResponsePurchased> {
            override fun onResponse(
                call: Call<ResponsePurchased>,
                response: Response<ResponsePurchased>
            ) {
                if (response.body() == null || !response.isSuccessful) {
                    callback.onPurchaseResult(null)
                    return
                }
                callback.onPurchaseResult(response.body())
            }

            override fun onFailure(call: Call<ResponsePurchased>, t: Throwable) {
                callback.onPurchaseResult(null)
            }
        })
}

/**
 * Sends the monthly download quota minus one, floored at zero; for example, a quota of 3 sends 2
 * and a quota of 0 sends 0. The outcome of the call is ignored.
 */
fun logDownload() {
    Repository.getBossInstance()
        .logDownload(
            "YOUR_API_KEY",
            App.getToken(),
            UserSubscriptionManager.getMaxDownloadNumber(),
            Math.max(VideoDownloadManagerNew.getMonthlyDownloadQuota()-1,0),
            App.getAppId(),
            false
        )
        .enqueue(object: Callback<ResponseDownloadLog> {
            override fun onFailure(call: Call<ResponseDownloadLog>, t: Throwable) {
            }

            override fun onResponse(
                call: Call<ResponseDownloadLog>,
                response: Response<ResponseDownloadLog>
            ) {
            }
        })
}

fun getOfflinePlaybackInfo(videoId: String?): NxbOfflinePlaybackInfo? {
    // A null videoId throws here. Info is returned only for a finished download; every other
    // status gives null.
    if (VideoDownloadManagerNew.getStatusByVideoId(videoId!!) == DownloadStatus.COMPLETED) {
        return VideoDownloadManagerNew.getDownloadedInfoByVideoId(videoId)
    }
    return null
}

/**
 * A null body shows the general error dialog. success == true starts the download. When success is
 * not true and errors is present, the quota dialog appears; when both are absent, nothing is
 * shown.
 */
fun checkPreDownload(data: OfflineEpisodeData, isPurchase: Boolean){
    val bossRepository = Repository.getBossInstance()
    bossRepository.postPreDownload(
        App.getToken(),
        "YOUR_API_KEY",
        data.preDownloadParam
    ).enqueue(object : Callback<ResponsePreDownload> {
        override fun onResponse(
            call: Call<ResponsePreDownload>,
            response: Response<ResponsePreDownload>
        ) {
            val body = response.body()
            if (body == null) {
                // App.curAct must be an Activity here, or the cast throws.
                UtilDialog.getInstance().showGeneralDialog(App.curAct as Activity, App.me.getString(R.string.TXT_Download_General_Error), UtilDialog.getInstance().getOptionList(App.me.getString(R.string.TXT_OK))) {}
                return
            }
            if (body.success == true) {
                VideoDownloadManagerNew.startDownload(data,isPurchase)
            } else {
                if (body.errors != null) {
                    UtilDialog.getInstance().showGeneralDialog(
                        App.curAct as Activity,
                        App.me
                            .getString(R.string.TXT_Download_Quota_Is_Reached_Programme_Page),
                        UtilDialog.getInstance().getOptionList(App.me.getString(R.string.TXT_OK))
                    ) {}
                }
            }
        }

        override fun onFailure(call: Call<ResponsePreDownload>, t: Throwable) {
            UtilDialog.getInstance().showGeneralDialog(App.curAct as Activity, App.me.getString(R.string.TXT_Download_General_Error), UtilDialog.getInstance().getOptionList(App.me.getString(R.string.TXT_OK))) {}
        }
    })
}

/**
 * Profiles become one entry per key holding that key's "Default" value. The call_ad and flash-sync
 * flags are true only when they equal 1. A content_id that is not a String becomes "".
 */
fun VideoPath.toNewVideoPath() = model.VideoPath(
    (this.profiles as Map<*, *>?)?.entries?.map { VideoPathProfile(it.key.toString(), (it.value as? Map<*, *>)?.get("Default")?.toString()) },
    this.drm_type,
    this.protocol,
    0,
    false,
    false,
    this.call_ad == 1,
    this.has_flash_sync_u_wall == 1,
    null,
    this.content_id as? String ?: "",
    (this.subtitle as Map<*, *>?)?.entries?.map { VideoPathSubtitle(it.key.toString(), it.value?.toString()) },
    this.video_stage,
    this.duration.toFloat(),
    this.sponsored_ad_breakpoints?.map { VideoPathAdBreakpoint(it.time.toFloat(), it.action, "L") },
    null,
    null,
    run {
        // Rewrites the expiry from "yyyy-MM-dd HH:mm:ss" to a pattern with a 'T', milliseconds and
        // a zone offset. If parsing fails, the exception is printed and str stays "".
        val format1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var str = ""
        try {
            val date = format1.parse(this.download_expiry_time).time
            str = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(Date(date))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        str
    }
)
