/*
 * Builds analytics event maps for the video player fragment and passes each one to
 * TrackingManager.startTracking with the current activity. Video-view and ad events are built in
 * layers: first a base map of event, type and label from getTrackingHashMap, then session and
 * stream fields from commonTrackingParams, then ad details from one of the
 * constructAdInfoTrackingParams overloads, and finally programme identifiers chosen by whether
 * playback is live. Because later putAll calls overwrite earlier keys, the layer order decides
 * which value wins. The interactive game functions sit outside the fragment and share one session
 * id, stored in app preferences under "videoGameSessionId"; clear sets it to an empty string, so
 * the next game event generates a new UUID.
 */
package com.ixletor.tvbmytv.fragment

import android.util.Log

import com.google.gson.Gson
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.TrackingHelper
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.media.enums.VideoPlayerTrackingType
import com.cydara.media.fragment.BaseVideoPlayerFragment
import com.cydara.media.info.AdTrackingCustParam
import com.cydara.media.info.AdTrackingVAST
import com.cydara.media.info.AdTrackingVMAP
import com.cydara.media.interactivevod.model.IVConstants

import java.util.UUID

import model.epg.Epg

@JvmOverloads
fun TVBPlayerFragment.trackVideoViewEvent(type: String, label: String, currentEpg: Epg? = null) {
    val programMap = hashMapOf<String, Any>()
    if (isLive) {
        // If no channel is current, the null-safe chain yields null, and toString turns it into
        // the text "null" rather than leaving the key out.
        programMap["channelNo"] = App.curChannel?.channelNo.toString()
        currentEpg?.let { epg: Epg ->
            if (epg.programmeID != 0) programMap["programID"] = epg.programmeID
            programMap["videoID"] = epg.episodeNo
            programMap["text"] = epg.programmeTitleEn ?: ""
        }
    } else {
        programMap["programID"] = programmeId
        programMap["videoID"] = trackingVideoID
        val tagName = (activity as? ProgrammeDetailEpisodeActivity)?.programmeItem?.nameEn
        // The text key is left out when the activity is another type or the name is null.
        if (tagName != null) programMap["text"] = tagName
    }

    // Passing false keeps the amagiID key, which only non-ad events carry.
    val trackingMap = commonTrackingParams(false)
    val map = TrackingManager.getTrackingHashMap("event", "videoView", "type", type, "label", label, "viewMode", previewMode, "qualityLabel", qualityLabel, "videoStage", videoStage)
    map.putAll(trackingMap)
    // programMap goes in last, so its ids override any same-named key from the base or common
    // maps.
    map.putAll(programMap)
    TrackingManager.startTracking(App.curAct, map)
}

/**
 * Overload for callers that already know the type and label. It always uses the VAST builder with
 * the default isInstreamAds of true, so the full in-stream VAST fields are sent.
 */
fun TVBPlayerFragment.doTvbInStreamAdTracking(trackingType: String, label: String, adTrackingCustParams: AdTrackingCustParam?, adTrackingVAST: AdTrackingVAST?) {
    val map = constructAdInfoTrackingParams(adTrackingCustParams, adTrackingVAST)
    val trackingParams = TrackingManager.getTrackingHashMap("event", "ad", "type", trackingType, "label", label)
    val commonParams = commonTrackingParams(true)
    val programmeHashMap = hashMapOf<String, Any>()
    if (isLive) {
        programmeHashMap["channelNo"] = App.curChannel?.channelNo.toString()
        // Live ids get a "live" prefix, e.g. programmeId 123 becomes "live123", and null params
        // give just "live".
        programmeHashMap["programID"] = "live${adTrackingCustParams?.programmeId ?: ""}"
        programmeHashMap["videoID"] = "live${adTrackingCustParams?.episode ?: ""}"
    } else {
        programmeHashMap["programID"] = programmeId
        programmeHashMap["videoID"] = trackingVideoID
    }

    // The merge order puts programme ids last, so they override any same-named ad-info key.
    trackingParams.putAll(commonParams)
    trackingParams.putAll(map)
    trackingParams.putAll(programmeHashMap)
    TrackingManager.startTracking(App.curAct, trackingParams)
}

/**
 * Maps a player tracking type to a type and label, then builds and sends the ad event. Pause,
 * resume and any type not listed leave the label empty and return early without tracking.
 */
fun TVBPlayerFragment.doTvbInStreamAdTracking(type: BaseVideoPlayerFragment.TrackingType, vararg objects: Any) {
    Log.d("TVBPlayerFragment", "doTvbInStreamAdTracking start for event $type")
    var trackingType = ""
    var label = ""
    // objects: [0] custom ad params, [1] VAST or VMAP info
    val adTrackingCustParams = objects.getOrNull(0) as? AdTrackingCustParam
    // The same slot is cast to both VAST and VMAP; the safe casts leave whichever class does not
    // match as null.
    val adTrackingVAST = objects.getOrNull(1) as? AdTrackingVAST
    val adTrackingVMAP = objects.getOrNull(1) as? AdTrackingVMAP
    var isVmapEvent = false
    // Holds event-specific extras. It is merged last, so it overrides keys such as adPodInfo set
    // by the ad-info builder.
    val map = hashMapOf<String, Any>()
    when (type) {
        VideoPlayerTrackingType.IN_STREAM_ADS_AD_REQUEST -> {
            trackingType = "instreamAd"
            label = "adRequest"
        }

        VideoPlayerTrackingType.IN_STREAM_ADS_AD_START -> {
            trackingType = "instreamAd"
            label = "adStart"
        }

        VideoPlayerTrackingType.IN_STREAM_ADS_AD_PAUSE -> {

        }

        VideoPlayerTrackingType.IN_STREAM_ADS_AD_RESUME -> {

        }

        VideoPlayerTrackingType.IN_STREAM_ADS_AD_CLICK -> {
            trackingType = "instreamAd"
            label = "adClick"
        }

        VideoPlayerTrackingType.IN_STREAM_ADS_AD_END -> {
            trackingType = "instreamAd"
            label = "adFinish"
        }

        VideoPlayerTrackingType.IN_STREAM_ADS_AD_SKIP -> {
            trackingType = "instreamAd"
            label = "adSkip"
        }

        VideoPlayerTrackingType.IN_STREAM_ADS_AD_STOP -> {
            trackingType = "instreamAd"
            label = "adSharpCut"
        }

        VideoPlayerTrackingType.IN_STREAM_ADS_AD_FAIL -> {
            trackingType = "instreamAd"
            label = "otherNotPass"
        }
        VideoPlayerTrackingType.IN_STREAM_ADS_VAST_OUTLINE -> {
            trackingType = "instreamAd"
            label = "vastOutline"

            // The VAST outline pod info is serialised to JSON, with a null ad serve becoming ""
            // and missing VAST data giving 0 total ads.
            val vastAdPodInfo = VastAdPodInfo(adTrackingCustParams?.adServe
                    ?: "", adTrackingVAST?.totalAds ?: 0)
            map["adPodInfo"] = Gson().toJson(vastAdPodInfo)
        }

        VideoPlayerTrackingType.IN_STREAM_MAI_TIMEOUT -> {
            trackingType = "instreamAd"
            label = "vastTimeout"
        }

        VideoPlayerTrackingType.IN_STREAM_ADS_VMAP_OUTLINE -> {
            trackingType = "instreamAd"
            label = "vmapOutline"
            // This flag sends the event through the VMAP overload instead of the VAST one.
            isVmapEvent = true
        }

        VideoPlayerTrackingType.INVERTED_L_SHAPRE_AD_REQUEST -> {
            trackingType = "LShapeAd"
            label = "adRequest"
        }

        VideoPlayerTrackingType.INVERTED_L_SHAPRE_AD_START -> {
            trackingType = "LShapeAd"
            label = "adStart"
        }

        VideoPlayerTrackingType.INVERTED_L_SHAPRE_AD_CLICK -> {
            trackingType = "LShapeAd"
            label = "adClick"
        }

        VideoPlayerTrackingType.INVERTED_L_SHAPRE_AD_END -> {
            trackingType = "LShapeAd"
            label = "adFinish"
        }

        VideoPlayerTrackingType.IN_STREAM_ADS_AD_BREAK_START -> {
            trackingType = "instreamAd"
            label = "adBreakStart"
        }

        else -> {

        }
    }
    // Only labelled events reach the tracker.
    if (label.isEmpty()) {
        Log.d("TVBPlayerFragment", "doTvbInStreamAdTracking skipped for ad event $type")
        return
    }

    val trackingParams = TrackingManager.getTrackingHashMap("event", "ad", "type", trackingType, "label", label)
    val adInfoMap = if (isVmapEvent) {
        constructAdInfoTrackingParams(adTrackingCustParams, adTrackingVMAP)
    } else {
        // In-stream events get the full VAST fields, while LShapeAd events get only the image as
        // adFileName, plus the keyword from the custom params.
        constructAdInfoTrackingParams(adTrackingCustParams, adTrackingVAST, trackingType == "instreamAd")
    }

    val commonParams = commonTrackingParams(true)
    val programmeHashMap = hashMapOf<String, Any>()
    if (isLive) {
        programmeHashMap["channelNo"] = App.curChannel?.channelNo.toString()
        programmeHashMap["programID"] = "live${adTrackingCustParams?.programmeId ?: ""}"
        programmeHashMap["videoID"] = "live${adTrackingCustParams?.episode ?: ""}"
    } else {
        programmeHashMap["programID"] = programmeId
        programmeHashMap["videoID"] = trackingVideoID
    }

    if (type == VideoPlayerTrackingType.IN_STREAM_ADS_AD_END || type == VideoPlayerTrackingType.INVERTED_L_SHAPRE_AD_END) {
        // Only end events carry videoDuration: the VAST duration times 1000, e.g. 15 becomes
        // 15000, or 0L when no VAST info was passed.
        programmeHashMap["videoDuration"] = if (adTrackingVAST != null) adTrackingVAST.duration * 1000 else 0L
    }

    trackingParams.putAll(commonParams)
    trackingParams.putAll(adInfoMap)
    trackingParams.putAll(programmeHashMap)
    // The extras go in last, so the outline event's JSON adPodInfo replaces the raw value from the
    // VAST builder.
    trackingParams.putAll(map)
    Log.d("TVBPlayerFragment", "doTvbInStreamAdTracking start for event $type map: $trackingParams")
    TrackingManager.startTracking(App.curAct, trackingParams)
}

/**
 * Session and stream fields shared by every video and ad event. When isAd is true, the amagiID key
 * is left out.
 */
fun TVBPlayerFragment.commonTrackingParams(isAd: Boolean): HashMap<String, Any> {
    val map = hashMapOf<String, Any>()
    map["videoSessionId"] = trackingVideoSessionId
    map["playerSessionID"] = trackingPlayerSessionId
    map["streamType"] = getStreamType(false)
    if (!isAd) map["amagiID"] = TrackingHelper.getTrackingAmagiID()
    return map
}

/**
 * Flattens VAST and custom ad params into tracking keys. Nested values are sent as Gson JSON
 * strings, and values may be null because the map allows them.
 */
fun TVBPlayerFragment.constructAdInfoTrackingParams(adTrackingCustParams: AdTrackingCustParam?, adTrackingVAST: AdTrackingVAST?, isInstreamAds: Boolean = true): HashMap<String, Any?> {
    val map = hashMapOf<String, Any?>()
    adTrackingVAST?.let { vast: AdTrackingVAST ->
        if (isInstreamAds) {
            map["adPodInfo"] = vast.adPodInfo
            map["adSystem"] = vast.adSystem
            // List fields are joined with commas, e.g. ["a","b"] becomes "a,b"; a null list leaves
            // its key out.
            vast.adWrapperCreativeIds?.let {
                map["adWrapperCreativeIds"] = it.joinToString(",")
            }

            vast.adWrapperIds?.let {
                map["adWrapperIds"] = it.joinToString(",")
            }

            vast.adWrapperSystems?.let {
                map["adWrapperSystems"] = it.joinToString(",")
            }

            map["advertiserName"] = vast.advertiserName
            map["duration"] = Gson().toJson(TrackingAdDuration(vast.duration, vast.skippable, vast.skipTimeOffset))
            map["universalAdIds"] = vast.universalAdIds
            map["universalAdId"] = Gson().toJson(TrackingUniversalAdId(vast.universalAdIdRegistry
                    ?: "", vast.universalAdIdValue ?: ""))
            map["vastMedia"] = Gson().toJson(TrackingVastMedia(vast.vastMediaWidth, vast.vastMediaHeight, vast.vastMediaBitrate))
            map["orderInfo"] = Gson().toJson(TrackingAdOrderInfo(vast.adid, vast.creativeId, vast.dealId))
        } else {
            map["adFileName"] = vast.image
        }
    }
    adTrackingCustParams?.let { params: AdTrackingCustParam ->
        map["adtype"] = Gson().toJson(TrackingAdType(params.adUnit ?: "", params.adType ?: ""))
        // podduration is sent only for in-stream ads and keyword only for other ads, so each event
        // carries exactly one of the two.
        if (isInstreamAds) {
            map["podduration"] = params.podremaindur
        }
        if (!isInstreamAds) {
            map["keyword"] = params.keyword
        }
        map["liveProgramme"] = Gson().toJson(TrackingLiveProgramme(params.dfn ?: "", params.part
                ?: ""))
    }
    return map
}

/**
 * VMAP version of the ad-info builder. For live playback it omits the breakpoint count and
 * postroll. For on-demand playback it counts the breakpoints of mVideoPath, using 0 when the path
 * or its list is null.
 */
fun TVBPlayerFragment.constructAdInfoTrackingParams(adTrackingCustParams: AdTrackingCustParam?, adTrackingVMAP: AdTrackingVMAP?): HashMap<String, Any> {
    val map = hashMapOf<String, Any>()
    adTrackingVMAP?.let { vmap: AdTrackingVMAP ->
        if (isLive) {
            val vmapLiveAdPodInfo = VmapLiveAdPodInfo(adTrackingCustParams?.adServe
                    ?: "", vmap.preroll, vmap.midroll)
            map["adPodInfo"] = Gson().toJson(vmapLiveAdPodInfo)
        } else {
            val vmapVodAdPodInfo = VmapVodAdPodInfo(adTrackingCustParams?.adServe
                    ?: "", mVideoPath?.breakpoints?.size ?: 0, vmap.preroll, vmap.midroll, vmap.postroll)
            map["adPodInfo"] = Gson().toJson(vmapVodAdPodInfo)
        }
    }
    adTrackingCustParams?.let { params: AdTrackingCustParam ->
        map["adtype"] = Gson().toJson(TrackingAdType(params.adUnit ?: "", params.adType ?: ""))
        map["podduration"] = params.podremaindur
        map["liveProgramme"] = Gson().toJson(TrackingLiveProgramme(params.dfn ?: "", params.part
                ?: ""))
    }
    return map
}

/**
 * Empties the stored game session id, so trackVideoGame starts a new one next time.
 */
fun clear() {
    App.me.savePref("videoGameSessionId", "")
}

/**
 * Sends a scnOpen game event. The label comes from objects[0], or "" if that is not a String, and
 * must equal one of four scene-open event strings. Index 2, if it is an Int, is sent as the ID key
 * in string form. Any exception is caught and printed, so tracking never throws to the caller.
 */
fun trackVideoGame(programmeId: String, videoId: String, vararg objects: Any) {
    try {
        val label = if (objects.size > 0 && objects[0] is String) objects[0] as String else ""
        if (label != IVConstants.Tracking.ScnOpenEvent.None.eventString &&
            label != IVConstants.Tracking.ScnOpenEvent.Intro.eventString &&
            label != IVConstants.Tracking.ScnOpenEvent.Questions.eventString &&
            label != IVConstants.Tracking.ScnOpenEvent.Ending.eventString) {
            Log.d("TVBPlayerFragment", "skip trackVideoGame label not in list")
            return
        }
        // The Questions event is reported under the label "quest".
        val trackedLabel = if (label == IVConstants.Tracking.ScnOpenEvent.Questions.eventString ||
            label == IVConstants.Tracking.ScnOpenEvent.Questions.toString()) {
            "quest"
        } else {
            label
        }
        // An empty label stops here even after passing the list check.
        if (trackedLabel.isEmpty()) {
            Log.d("TVBPlayerFragment", "skip trackVideoGame label empty")
            return
        }
        // The id is saved back to preferences, so later events share it until clear is called.
        var sessionId = App.me.getPref("videoGameSessionId")
        if (sessionId.isEmpty()) {
            sessionId = UUID.randomUUID().toString()
        }
        App.me.savePref("videoGameSessionId", sessionId)
        val sectionId = if (objects.size > 1 && objects[1] is Int) objects[1] as Int else null
        val questionId = if (objects.size > 2 && objects[2] is Int) objects[2] as Int else null
        Log.d("TVBPlayerFragment", "TVBPlayerFragment trackVideoGame tracking label $trackedLabel sectionId $sectionId questionId $questionId")
        val props = TrackingManager.getTrackingHashMap("event", "scnOpen",
            "scnID", "a Date With Goddess Game",
            "scnLabel", "aDateWithGoddessGame/$trackedLabel",
            "type", "goddessGame",
            "label", trackedLabel
        )
        props["gameSessionID"] = sessionId
        if (questionId != null) props["ID"] = questionId.toString()
        props["programID"] = programmeId
        props["videoID"] = videoId
        TrackingManager.startTracking(App.curAct, props)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Sends a btnClick game event. The label must match the None or QUEST click event string, but the
 * event always reports the label "quest". Exceptions are caught and printed.
 */
fun trackVideoGameClick(programmeId: String, videoId: String, vararg objects: Any) {
    try {
        val label = if (objects.size > 0 && objects[0] is String) objects[0] as String else ""
        if (label != IVConstants.Tracking.BtnClickEvent.None.eventString &&
            label != IVConstants.Tracking.BtnClickEvent.QUEST.eventString) {
            Log.d("TVBPlayerFragment", "skip trackVideoGame btnClick label not in list")
            return
        }
        // Reuses the stored game session id, or makes a new UUID when it is empty.
        var sessionId = App.me.getPref("videoGameSessionId")
        if (sessionId.isEmpty()) {
            sessionId = UUID.randomUUID().toString()
        }
        val currentSectionId = if (objects.size > 1 && objects[1] is Int) objects[1] as Int else null
        val questionID = if (objects.size > 2 && objects[2] is Int) objects[2] as Int else null
        val selectedSectionID = if (objects.size > 3 && objects[3] is Int) objects[3] as Int else null
        val answerPos = if (objects.size > 4 && objects[4] is Int) objects[4] as Int else null
        Log.d("TVBPlayerFragment", "TVBPlayerFragment trackVideoGame btnClick currentSectionId $currentSectionId questionID $questionID selectedSectionID $selectedSectionID answerPos $answerPos")
        val props = TrackingManager.getTrackingHashMap("event", "btnClick",
            "scnID", "a Date With Goddess Game",
            "scnLabel", "aDateWithGoddessGame/quest",
            "type", "goddessGame",
            "label", "quest"
        )
        // resID joins the section and answer position, e.g. section 3 and answer 1 give "3-1"; a
        // null answerPos appears as "3-null".
        if (currentSectionId != null) props["resID"] = "$currentSectionId-$answerPos"
        props["gameSessionID"] = sessionId
        props["programID"] = programmeId
        props["videoID"] = videoId
        TrackingManager.startTracking(App.curAct, props)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
