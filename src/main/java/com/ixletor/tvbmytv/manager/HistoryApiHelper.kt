/*
 * Wraps the application's history API calls for programmes and episodes in a companion object, so
 * callers use static-style entry points. Writes go through toggleUserProgrammeHistory, which adds
 * or deletes a programme record. On success it waits 500 ms, asks HistoryHelper to reload the
 * list, and then runs an optional completion callback. Reads either return a playback position for
 * one episode or build a ServerHistory through a chain of asynchronous calls: last-seen or episode
 * history, then the programme list, then a video lookup by episode. The shared state is
 * isUserProgrammeHistoryCalled and HistoryHelper.historyListItems, and logout clears both.
 */
package com.ixletor.tvbmytv.manager

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import api.ApplicationApi
import api.Platform
import com.google.gson.Gson
import com.ixletor.tvbmytv.feature.user.EpisodeItem
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.model.ProgrammeItem
import com.ixletor.tvbmytv.model.ServerHistory
import com.ixletor.tvbmytv.util.UtilLang
import extension.isSuccess
import java.util.Locale
import kotlin.jvm.JvmStatic
import model.episode.Episode
import model.favourite.FavouriteType
import model.history.add_one.RequestHistory
import model.history.get_list.HistoryListItem
import model.programme.programme_detail.ProgrammeDetail

class HistoryApiHelper {

    companion object {

        val TAG = "HistoryApiHelper"
        /**
         * Becomes true once a programme history list response arrives, whether it succeeded or
         * failed; only logout sets it back to false.
         */
        var isUserProgrammeHistoryCalled = false

        private const val GET_EPISODE_HISTORY_NO_ITEM_ERROR = "No items in episode history response"

        /**
         * Page size for both history list requests; only the first 50 programmes at offset 0 are
         * ever fetched, so getHistoryList cannot find a programme beyond them.
         */
        const val limit = 50

        @JvmStatic
        fun logout() {
            isUserProgrammeHistoryCalled = false
            HistoryHelper.historyListItems = emptyList()
        }

        @JvmStatic
        fun init() {
        }

        @JvmStatic
        fun getProgrammeInHistory(programmePath: String): ProgrammeItem? {
            return null
        }

        /**
         * Reports the saved playback position of one episode, or 0 when either id is null, the
         * request fails, or the episode is absent.
         */
        @JvmStatic
        fun getHistoryPlayTime(programmeId: String?, targetId: String?, listener: GetPlaybackTimeListener) {
            if (programmeId == null) {
                listener.onGetPlaybackTime(0)
                return
            }

            if (targetId == null) {
                listener.onGetPlaybackTime(0)
                return
            }

            // programmeId must be decimal text, since it is converted with toInt, which throws for
            // anything else.
            ApplicationApi.instance.getEpisodeHistoryList(
                platform = Platform.ANDROID,
                programmeId = programmeId.toInt()
            ) { response, episodeHistoryList ->
                if(response != null && response.isSuccess()){
                    // Ids are compared as strings, so targetId "1024" matches an item whose
                    // episodeId is 1024; a match with no playbackTime also yields 0.
                    val historyEpisodeId = episodeHistoryList?.items?.find {
                        it.episodeId.toString() == targetId
                    }
                    listener.onGetPlaybackTime(historyEpisodeId?.playbackTime?.toLong() ?: 0)
                }else{
                    listener.onGetPlaybackTime(0)
                }
            }
        }

        /**
         * fetch the user's programme history, pass the items to listener
         * and store them in HistoryHelper
         */
        @JvmStatic
        fun getProgrammeItemHistories(tag: String? = null, listener: ToggleProgrammeHistoryCallback) {

            // The tag argument is not forwarded; the request always uses an empty tag list and the
            // first page of limit items.
            ApplicationApi.instance.getHistoryList(
                platform = Platform.ANDROID,
                tags = emptyList(),
                offset = 0,
                limit = limit,
            ) { response, historyList ->
                isUserProgrammeHistoryCalled = true

                if(response != null && response.isSuccess()){
                    // On success with a null item list, nothing is passed to the listener and the
                    // cached list keeps its old value; on failure the listener gets an empty list
                    // and the cache is also left unchanged.
                    historyList?.items?.let {
                        listener.onHistoryUpdate(it)
                        HistoryHelper.historyListItems = it
                    }
                }else{
                    listener.onHistoryUpdate(emptyList())
                }
            }
        }

        // ==========================================================================
        // User History
        // ==========================================================================
        @JvmStatic
        fun toggleUserProgrammeHistory(operation: Operation, programmeItem: ProgrammeDetail, programmeVideo: Episode?, playbackTime: Long) {
            // Overload that takes model objects; ADD needs an episode and does nothing when
            // programmeVideo is null.
            when (operation) {
                Operation.ADD -> {
                    if (programmeVideo == null) {
                        return
                    }
                    // The episode duration is multiplied by 1000 before sending, so 45 becomes
                    // 45000.0 and then 45000 in the request; this path passes no completion
                    // callback.
                    addToHistory(programmeItem.programmeID.toString(), programmeVideo.episodeID, playbackTime.toInt(), programmeVideo.duration?.times(1000)?.toDouble())
                }
                Operation.DELETE -> {
                    deleteHistory(programmeItem.programmeID.toString())
                }
            }
        }

        /**
         * handle toggle programme history
         */
        @JvmStatic
        fun toggleUserProgrammeHistory(operation: Operation, programmeId: String, episodeId: Int?, playbackTime: Long, duration:Int?,onToggleFinished:(() -> Unit)? = null) {
            when (operation) {
                Operation.ADD -> {
                    if (episodeId == null) {
                        return
                    }
                    // Unlike the other overload, duration is passed as given, without scaling by
                    // 1000.
                    addToHistory(programmeId, episodeId, playbackTime.toInt(), duration?.toDouble(),onToggleFinished)
                }
                Operation.DELETE -> {
                    deleteHistory(programmeId,onToggleFinished)
                }
            }
        }

        /**
         * Serialises the current path from StateManager to JSON so that it is stored with the
         * history record as adPath.
         */
        private fun getAdPath(): String {
            return Gson().toJson(StateManager.exportCurrentPathAsDefault())
        }

        /**
         * add to history
         */
        private fun addToHistory(ref: String, episodeId: Int, playbackTime: Int, duration: Double?, onToggleFinished: (() -> Unit)? =null) {

            // ref must be numeric text because of toInt; playbackTime and videoDuration are sent
            // as whole numbers, so the fractional part of duration is dropped.
            val requestHistory = RequestHistory(
                type = com.ixletor.tvbmytv.manager.HistoryApiHelper.Type.PROGRAMME.value,
                ref = ref.toInt(),
                episodeId = episodeId,
                playbackTime = playbackTime,
                videoDuration = duration?.toInt(),
                adPath = getAdPath()
            )
            ApplicationApi.instance.addHistory(
                platform = Platform.ANDROID,
                requestHistory = requestHistory
            ){ response, _ ->
                if(response != null && response.isSuccess()){
                    // The delayed reload uses a Handler created inside the response callback, so
                    // that thread needs a Looper; the reload happens only on success, and
                    // onToggleFinished is not called when the add fails.
                    Handler().postDelayed({
                        HistoryHelper.getProgrammeHistory(
                            object : com.ixletor.tvbmytv.manager.ToggleProgrammeHistoryCallback {
                                override fun onHistoryUpdate(
                                    programmeHistories: List<HistoryListItem>?,
                                ) {
                                    Log.i(
                                        com.ixletor.tvbmytv.manager.HistoryApiHelper.TAG,
                                        com.ixletor.tvbmytv.manager.HistoryApiHelper.TAG + " onHistoryUpdate " + programmeHistories
                                    )
                                    onToggleFinished?.invoke()
                                }
                            }
                        )
                    }, 500)
                }
            }
        }

        /**
         * delete programme from history
         */
        private fun deleteHistory(ref: String, onToggleFinished: (() -> Unit)? = null) {
            // Deletion uses FavouriteType.PROGRAMME rather than the Type enum used when adding,
            // and it removes the programme record identified by ref.
            ApplicationApi.instance.deleteUserHistory(
                platform = Platform.ANDROID,
                type = FavouriteType.PROGRAMME,
                ref = ref.toInt()
            ){ response, _ ->
                if(response != null && response.isSuccess()){
                    // Same delayed reload as after adding; onToggleFinished runs only when the
                    // delete succeeds and HistoryHelper calls back.
                    Handler().postDelayed({
                        HistoryHelper.getProgrammeHistory(
                            object : com.ixletor.tvbmytv.manager.ToggleProgrammeHistoryCallback {
                                override fun onHistoryUpdate(
                                    programmeHistories: List<HistoryListItem>?,
                                ) {
                                    Log.i(
                                        com.ixletor.tvbmytv.manager.HistoryApiHelper.TAG,
                                        com.ixletor.tvbmytv.manager.HistoryApiHelper.TAG + " onHistoryUpdate " + programmeHistories
                                    )
                                    onToggleFinished?.invoke()
                                }
                            }
                        )
                    }, 500)
                }
            }
        }

        /**
         * Builds a ServerHistory for resuming playback and delivers it, or null, through
         * episodeTaskListener. With no programmeId it uses the account's last-seen item directly.
         * With a programmeId it takes the first entry of that programme's episode history, and
         * getHistoryList then supplies the title and programme info.
         */
        @JvmStatic
        fun getLastHistory(programmeId:Int?,episodeTaskListener: OnEpisodeTaskListener) {
            if(programmeId == null){
                ApplicationApi.instance.getLastSeenHistory(
                    platform = Platform.ANDROID
                ) { response,lastSeen ->
                    if(response != null && response.isSuccess()){
                        lastSeen?.item?.let { historyListItem ->
                            val serverHistory = ServerHistory()
                            // Only an exact Locale.ENGLISH match picks nameEn; any other language
                            // gets nameTc.
                            serverHistory.programme_title = if(UtilLang.getCurLang() == Locale.ENGLISH) historyListItem.nameEn else historyListItem.nameTc
                            // Only the first line of each language's programme info is kept, and
                            // it is blank when absent.
                            serverHistory.episode_number_display_tc = historyListItem.programmeInfoTc?.getOrNull(0) ?: ""
                            serverHistory.episode_number_display_en = historyListItem.programmeInfoEn?.getOrNull(0) ?: ""
                            serverHistory.programme_id = historyListItem.ref.toString()
                            serverHistory.episode_id = historyListItem.lastSeenEpisodeId.toString()
                            serverHistory.playback_time = historyListItem.lastSeenEpisodePlaybackTime
                            serverHistory.ad_Path = historyListItem.adPath
                            getVideoIdByEpisodeId(
                                serverHistory,
                                episodeTaskListener
                            )
                        } ?: episodeTaskListener.onEpisodeHistoryTaskComplete(null)
                    }else{
                        episodeTaskListener.onEpisodeHistoryTaskComplete(null)
                    }
                }
            }else{
                ApplicationApi.instance.getEpisodeHistoryList(
                    platform = Platform.ANDROID,
                    programmeId = programmeId
                ){ response,episodeHistoryList ->
                    if(response != null && response.isSuccess()){
                        // Only the first episode history item is used, and it must carry both
                        // episodeId and playbackTime, since both are read with !!.
                        val item = episodeHistoryList?.items?.firstOrNull()?.let { episodeHistoryListItem ->
                            EpisodeItem(
                                episodeHistoryListItem.episodeId!!, episodeHistoryListItem.playbackTime!!
                            )
                        }
                        if(item != null){
                            getHistoryList(programmeId,item,episodeTaskListener)
                        }else{
                            episodeTaskListener.onEpisodeHistoryTaskComplete(null)
                        }
                    }else{
                        episodeTaskListener.onEpisodeHistoryTaskComplete(null)
                    }
                }
            }
        }

        /**
         * Joins the programme's entry from the history list with the episode chosen by
         * getLastHistory. For programmeId 12 and list refs [7, 12], it uses the second item; a
         * programme outside the first limit items yields null.
         */
        private fun getHistoryList(programmeId:Int,lastSeenEpisode:EpisodeItem,episodeTaskListener: OnEpisodeTaskListener) {
            ApplicationApi.instance.getHistoryList(
                platform = Platform.ANDROID,
                tags = emptyList(),
                offset = 0,
                limit = limit
            ) { response, historyList ->
                if(response != null && response.isSuccess()){
                    val programmeInHistory = historyList?.items?.find { it.ref != null && it.ref == programmeId }
                    programmeInHistory?.let {
                        val serverHistory = ServerHistory()
                        serverHistory.programme_title = if(UtilLang.getCurLang() == Locale.ENGLISH) programmeInHistory.nameEn else programmeInHistory.nameTc
                        serverHistory.episode_number_display_tc = programmeInHistory.programmeInfoTc?.getOrNull(0) ?: ""
                        serverHistory.episode_number_display_en = programmeInHistory.programmeInfoEn?.getOrNull(0) ?: ""
                        serverHistory.programme_id = programmeInHistory.ref.toString()
                        // The episode id and playback time come from the episode history, not from
                        // the programme entry's last-seen fields used on the no-programmeId path.
                        serverHistory.episode_id = lastSeenEpisode.episodeId.toString()
                        serverHistory.playback_time = lastSeenEpisode.playbackTime
                        serverHistory.ad_Path = programmeInHistory.adPath
                        getVideoIdByEpisodeId(
                            serverHistory,
                            episodeTaskListener
                        )
                    } ?: episodeTaskListener.onEpisodeHistoryTaskComplete(null)
                }else{
                    episodeTaskListener.onEpisodeHistoryTaskComplete(null)
                }
            }
        }

        /**
         * Final step for both getLastHistory paths: it resolves the video for the stored episode
         * and completes the listener, treating a missing video id as no history.
         */
        private fun getVideoIdByEpisodeId(serverHistory:ServerHistory,episodeTaskListener: OnEpisodeTaskListener) {
            VideoCheckoutManager.getInstance().getVideoIdByEpisodeId(serverHistory.episode_id){ response,nextEpisode ->
                if(response != null && response.isSuccess()){
                    // For a current episode with videoID 3456 and episodeNo 7, this sets "3456"
                    // and "7"; a null episode leaves both empty, so the listener receives null.
                    serverHistory.video_id = nextEpisode?.currEpisode?.videoID?.toString() ?: ""
                    serverHistory.episode_number = nextEpisode?.currEpisode?.episodeNo?.toString() ?: ""
                    if(!TextUtils.isEmpty(serverHistory.video_id)){
                        episodeTaskListener.onEpisodeHistoryTaskComplete(serverHistory)
                    }else{
                        episodeTaskListener.onEpisodeHistoryTaskComplete(null)
                    }
                }else{
                    episodeTaskListener.onEpisodeHistoryTaskComplete(null)
                }
            }
        }

        /**
         * Shorthand that fetches the first page of programme history without a tag.
         */
        fun getProgrammeHistory(callback: ToggleProgrammeHistoryCallback) {
            getProgrammeItemHistories(null, callback)
        }
    }

    /**
     * Supplies the type string sent when adding a history record.
     */
    private enum class Type(val value:String) {
        PROGRAMME("programme")
    }
}
