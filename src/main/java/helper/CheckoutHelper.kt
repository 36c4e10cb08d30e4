/*
 * Picks the stream URL and subtitle path from a checkout's VideoPath and wraps the live, VOD,
 * external VOD, download and next-episode API calls. Each wrapper passes the model to its callback
 * only when the response exists and isSuccess holds, and passes null otherwise. A WebRTC live
 * checkout sets lowLatencyChannel, and the URL getters read it to choose between the WebRTC
 * address and the quality profiles. videoDownload and getVideoIdByEpisodeId return the API's Job
 * and leave the censorship task alone.
 */
package helper

import api.ApplicationApi
import api.Platform
import extension.isSuccess
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.Job
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import model.LowLatencyChannel
import model.VideoPath
import model.channel.channel_list.Channel
import model.common.ApiError
import model.episode.episode.ResponseNextEpisode
import model.isInSchedule

/**
 * Each checkout first lets CensorshipHelper fetch if a refresh is due. It then restarts the shared
 * periodic task with this instance's callback, whether the checkout succeeded or not, unless
 * destory ran while it was pending.
 */
class CheckoutHelper(
    private val platform: Platform,
    var profileQuality: String,
    var subtitleLanguage: String,
    var censorshipResponseUpdatedCallback: ((String?) -> Unit)? = null
) {
    /**
     * Reset to null at the start of each checkout. Only the WebRTC live branch fills it.
     */
    var lowLatencyChannel: LowLatencyChannel? = null
    /**
     * Set by destory and cleared again by each checkout. While it is true, a pending checkout does
     * not restart the shared task.
     */
    private var destroyed = false
    /**
     * Affects only later getVideoPathUrl calls; it does not re-run a checkout.
     */
    fun updateQuality(value: String) {
        profileQuality = value
    }

    /**
     * The task lives in CensorshipHelper's companion object, so stopping it here stops it for
     * every CheckoutHelper instance.
     */
    fun destory() {
        destroyed = true
        censorshipResponseUpdatedCallback = null
        CensorshipHelper.stopCensorshipTask()
    }

    fun getVideoPathUrl(videoPath: VideoPath): String {
        // A WebRTC URL wins only when a low-latency channel is known, it is in schedule, and the
        // URL is not blank.
        lowLatencyChannel?.let {
            if (it.isInSchedule()) {
                videoPath.webRtc?.takeIf { url -> url.isNotBlank() }?.let {
                    return videoPath.webRtc ?: ""
                }
            }
        }
        // For example, with profiles 720p and 1080p and profileQuality "1080p", the 1080p
        // streamingPath is returned. With "480p" nothing matches, and the result falls back to the
        // first profile.
        val list = videoPath.profiles
        val result = list?.find { item ->
            item.quality == profileQuality
        }
        // A matching profile whose streamingPath is null also falls back to the default.
        return result?.streamingPath ?: getDefaultVideoPathUrl(videoPath)
    }

    /**
     * Returns "" when there are no profiles or the first one has no path, so callers always get a
     * non-null string.
     */
    private fun getDefaultVideoPathUrl(videoPath: VideoPath): String {
        if (lowLatencyChannel?.isInSchedule() == true) {
            videoPath.webRtc?.takeIf { url -> url.isNotBlank() }?.let {
                return videoPath.webRtc ?: ""
            }
        }
        val list = videoPath.profiles ?: return ""
        val first = list.firstOrNull() ?: return ""
        return first.streamingPath ?: ""
    }

    /**
     * Picks the subtitle whose language equals subtitleLanguage; it returns "" when nothing
     * matches or the list is null.
     */
    fun getVideoSubtitle(videoPath: VideoPath): String {
        val list = videoPath.subtitles
        val result = list?.find { item ->
            item.language == subtitleLanguage
        }
        return result?.path ?: ""
    }

    fun checkoutLive(
        networkCode: String, callback: (
            result: HttpResponse?,
            model: VideoPath?,
            apiError: ApiError?,
            lowLatencyChannel: LowLatencyChannel?
        ) -> Unit
    ) {
        // With no channel, the call takes the non-WebRTC branch and sends no extra headers.
        checkoutLive(networkCode, null, null, callback)
    }

    fun checkoutLive(
        networkCode: String,
        channel: Channel? = null,
        extraHeaderPair: HashMap<String, String>? = null,
        callback: (result: HttpResponse?, model: VideoPath?, apiError: ApiError?, lowLatencyChannel: LowLatencyChannel?) -> Unit
    ) {
        // Clears the previous checkout's channel so the URL getters cannot use it for this one.
        // Resetting destroyed lets a checkout after destory restart the task.
        lowLatencyChannel = null
        destroyed = false
        if (channel?.isWebRTC == true) {
            // LocalDate.toString gives the ISO yyyy-MM-dd form of today's date in the device's
            // time zone.
            val today =
                Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date.toString()
            CensorshipHelper.checkFetchCensorship {
                ApplicationApi.instance.checkLowLatency(networkCode, today) { result, lowLatency, apiError ->
                    lowLatencyChannel = lowLatency
                    ApplicationApi.instance.checkOutLive(
                        networkCode,
                        extraHeaderPair
                    ) { checkoutResult, model, checkoutError ->
                        if (checkoutResult != null && checkoutResult.isSuccess()) {
                            callback.invoke(checkoutResult, model, checkoutError, lowLatency)
                        } else {
                            // On failure both the model and the low-latency channel passed to the
                            // callback are null, although the lowLatencyChannel field keeps its
                            // value.
                            callback.invoke(checkoutResult, null, checkoutError, null)
                        }
                        // Runs after the caller's callback, so the restarted task uses whatever
                        // censorshipResponseUpdatedCallback holds at that moment.
                        if (!destroyed) CensorshipHelper.startCensorshipTask(censorshipResponseUpdatedCallback)
                    }
                }
            }

        } else {
            CensorshipHelper.checkFetchCensorship {
                ApplicationApi.instance.checkOutLive(
                    networkCode,
                    extraHeaderPair
                ) { result, model, apiError ->
                    if (result != null && result.isSuccess()) {
                        callback.invoke(result, model, apiError, null)
                    } else {
                        callback.invoke(result, null, apiError, null)
                    }
                    if (!destroyed) CensorshipHelper.startCensorshipTask(censorshipResponseUpdatedCallback)
                }
            }
        }
    }

    /**
     * Same gating and restart as checkoutLive, but the request carries the platform and has no
     * low-latency step.
     */
    fun checkoutVOD(
        videoID: String,
        callback: (result: HttpResponse?, model: VideoPath?, apiError: ApiError?) -> Unit
    ) {
        lowLatencyChannel = null
        destroyed = false
        CensorshipHelper.checkFetchCensorship {
            ApplicationApi.instance.checkOutVOD(
                platform,
                videoID
            ) { result, model, apiError ->
                if (result != null && result.isSuccess()) {
                    callback.invoke(result, model, apiError)
                } else {
                    callback.invoke(result, null, apiError)
                }
                if (!destroyed) CensorshipHelper.startCensorshipTask(censorshipResponseUpdatedCallback)
            }
        }
    }

    fun checkoutExternalVOD(
        episodeID: String,
        callback: (result: HttpResponse?, model: VideoPath?, apiError: ApiError?) -> Unit
    ) {
        lowLatencyChannel = null
        destroyed = false
        CensorshipHelper.checkFetchCensorship {
            ApplicationApi.instance.checkOutExternalVOD(
                episodeID
            ) { result, model, apiError ->
                if (result != null && result.isSuccess()) {
                    callback.invoke(result, model, apiError)
                } else {
                    callback.invoke(result, null, apiError)
                }
                if (!destroyed) CensorshipHelper.startCensorshipTask(censorshipResponseUpdatedCallback)
            }
        }
    }

    /**
     * Skips the censorship gate and the task restart, and leaves destroyed unchanged; only
     * lowLatencyChannel is reset.
     */
    fun videoDownload(
        videoID: String,
        callback: (result: HttpResponse?, model: VideoPath?, apiError: ApiError?) -> Unit
    ): Job? {
        lowLatencyChannel = null
        return ApplicationApi.instance.videoDownload(platform, videoID) { result, model, apiError ->
            if (result != null && result.isSuccess()) {
                    callback.invoke(result, model, apiError)
                } else {
                    callback.invoke(result, null, apiError)
                }
        }
    }

    fun getVideoIdByEpisodeId(
        episodeID: String,
        callback: (result: HttpResponse?, model: ResponseNextEpisode?) -> Unit
    ): Job? {
        // Returns the request's Job so the caller can cancel it; the model reaches the callback
        // only on success.
        return ApplicationApi.instance.getVODNextEpisode(
            platform,
            episodeID
        ) { result, model ->
            if (result != null && result.isSuccess()) {
                callback.invoke(result, model)
            } else {
                callback.invoke(result, null)
            }
        }
    }


}
