/*
 * Exposes viewing-history operations as static calls, and each one hands its arguments to
 * HistoryApiHelper. It adds no logic of its own apart from a shared static list of history items,
 * which starts empty. init forwards to HistoryApiHelper.init, and nothing here checks that it has
 * run before the other calls.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.model.ProgrammeItem
import model.episode.Episode
import model.history.get_list.HistoryListItem
import model.programme.programme_detail.ProgrammeDetail

class HistoryHelper {
    companion object {
        @JvmStatic
        var historyListItems: List<HistoryListItem> = emptyList()

        @JvmStatic
        fun init() {
            HistoryApiHelper.init()
        }

        @JvmStatic
        fun getProgrammeInHistory(programmePath: String): ProgrammeItem? {
            return HistoryApiHelper.getProgrammeInHistory(programmePath)
        }

        @JvmStatic
        fun getProgrammeHistory(callback: ToggleProgrammeHistoryCallback) {
            HistoryApiHelper.getProgrammeHistory(callback)
        }

        @JvmStatic
        fun getHistoryPlaybackTime(programmeId: String?, targetId: String?, listener: GetPlaybackTimeListener) {
            HistoryApiHelper.getHistoryPlayTime(programmeId, targetId, listener)
        }

        @JvmStatic
        fun toggleUserProgrammeHistory(operation: Operation, programmeId: String, episodeId: Int?, playbackTime: Long, duration: Int?, onToggleFinished: (() -> Unit)? = null) {
            HistoryApiHelper.toggleUserProgrammeHistory(operation, programmeId, episodeId, playbackTime, duration, onToggleFinished)
        }

        /**
         * Overload for callers holding a ProgrammeDetail and an optional Episode rather than raw
         * ids; it takes no duration or finish callback.
         */
        @JvmStatic
        fun toggleUserProgrammeHistory(operation: Operation, programmeItem: ProgrammeDetail, programmeVideo: Episode?, playbackTime: Long) {
            HistoryApiHelper.toggleUserProgrammeHistory(operation, programmeItem, programmeVideo, playbackTime)
        }

        @JvmStatic
        fun getLastHistory(programmePath: String?, programmeId: Int?, episodeTaskListener: OnEpisodeTaskListener) {
            HistoryApiHelper.getLastHistory(programmeId, episodeTaskListener)
        }
    }
}
