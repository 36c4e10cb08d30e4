/*
 * Loads a programme's detail and then walks its episode groups one page at a time, fetching each
 * group's episode list through ApplicationApi. A successful detail request fills episodeGroups and
 * versionType and resets the cursor curPos to -1. Until that has happened, episodeGroups is empty
 * and every paging method reports no data or returns null. getNextEpisode, getPrevEpisode and
 * getCurrentPageEpisode all read the shared cursor, and only a successful episode-list response
 * moves it. getAllEpisode chains getNextEpisode in loop mode to collect every group into one list.
 */
package helper

import api.ApplicationApi
import api.Platform
import extension.isSuccess
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.Job
import model.episode.Episode
import model.episode.episode_list.ResponseEpisodeList
import model.programme.programme_detail.EpisodeGroup
import model.programme.programme_detail.ProgrammeDetail
import model.programme.programme_detail.VersionType

class ProgrammeDetailHelper(
    private val platform: Platform,
    private val programmeId: Int
) {
    private var episodeGroups: List<EpisodeGroup> = listOf()
    private var versionType: VersionType = VersionType.VOD
    /**
     * Zero-based index of the group fetched last; -1 means none yet, so the next fetch targets
     * group 0.
     */
    private var curPos = -1

    /**
     * Sets the cursor as a zero-based group index, which getCurPage reports one-based; e.g.
     * updateCurPage(2) makes getCurPage() return 3 and the next getNextEpisode fetch group 3.
     */
    fun updateCurPage(page: Int) {
        curPos = page
    }

    fun getCurPage() = curPos + 1

    fun getProgrammePageDetail(
        programmeDetailCallback: (HttpResponse?, ProgrammeDetail?) -> Unit,
        episodeListCallback: (HttpResponse?, ResponseEpisodeList?) -> Unit,
    ) =
        ApplicationApi.instance.getProgrammeDetail(platform, programmeId) { response, programmeData ->
            if (response != null && response.isSuccess()) {
                // The detail callback runs before the stored state is replaced, so calls made on
                // this helper from inside it still see the previous groups and cursor.
                programmeDetailCallback.invoke(response, programmeData)
                // Resetting the cursor before swapping in the new groups makes the following fetch
                // start at group 0 of the new list.
                curPos = -1
                episodeGroups = programmeData?.episodeGroups ?: listOf()
                versionType = programmeData?.versionType ?: VersionType.VOD
                getNextEpisode(episodeListCallback)
            } else {
                programmeDetailCallback.invoke(null, null)
            }
        }

    fun getProgrammePageDetailWithAllEpisode(
        programmeDetailCallback: (HttpResponse?, ProgrammeDetail?) -> Unit,
        firstEpisodeListCallback: (List<Episode>?) -> Unit,
        episodeListCallback: (List<Episode>?) -> Unit,
    ) =
        ApplicationApi.instance.getProgrammeDetail(platform, programmeId) { response, programmeData ->
            if (response != null && response.isSuccess()) {
                programmeDetailCallback.invoke(response, programmeData)
                curPos = -1
                episodeGroups = programmeData?.episodeGroups ?: listOf()
                versionType = programmeData?.versionType ?: VersionType.VOD
                getAllEpisode(firstEpisodeListCallback, episodeListCallback)
            } else {
                programmeDetailCallback.invoke(null, null)
            }
        }

    fun getAllEpisode(
        firstEpisodeListCallback: (List<Episode>?) -> Unit,
        episodeListCallback: (List<Episode>?) -> Unit,
    ) {
        val episodes : ArrayList<Episode> = ArrayList()
        // In loop mode each successful page triggers the next request until the groups run out or
        // a request fails, and then the end callback delivers the accumulated list. The first
        // callback fires whenever nothing has been collected yet. It can therefore fire again if
        // earlier pages had no items, and it fires with null if the loop ends before any items
        // arrive.
        getNextEpisode(true,{ _, episodeList ->
            if(episodes.isEmpty()) {
                firstEpisodeListCallback.invoke(episodeList?.items)
            }
            episodeList?.items?.let { episodes.addAll(it) }
        }){
            episodeListCallback.invoke(episodes)
        }
    }

    fun getNextEpisode(callback: (HttpResponse?, ResponseEpisodeList?) -> Unit) =
        getNextEpisode(false, callback, null)

    fun getNextEpisode(
        withLoop: Boolean,
        callback: (HttpResponse?, ResponseEpisodeList?) -> Unit,
        loopEndCallback: (()-> Unit)?
    ): Job? =
            if ((curPos + 1) > (episodeGroups.size - 1)) {
                callback.invoke(null, null)
                loopEndCallback?.invoke()
                null
            } else {
                val curGroupPos = if (episodeGroups.size > (curPos + 1)) {
                    curPos + 1
                } else curPos
                // minOf and maxOf put the range in ascending order whatever order the group stores
                // it in, and a missing bound becomes -1. For example, start 20 and end 11 requests
                // 11..20, while start null and end 10 requests -1..10. The last argument is true
                // only for CATCHUP programmes.
                ApplicationApi.instance.getEpisodeList(
                    platform,
                    programmeId,
                    startEpisodeNo = minOf(
                        episodeGroups[curGroupPos].startEpisodeNo ?: -1,
                        episodeGroups[curGroupPos].endEpisodeNo ?: -1
                    ),
                    endEpisodeNo = maxOf(
                        episodeGroups[curGroupPos].startEpisodeNo ?: -1,
                        episodeGroups[curGroupPos].endEpisodeNo ?: -1
                    ),
                    versionType == VersionType.CATCHUP,
                ) { response, episodeList ->
                    if (response != null && response.isSuccess()) {
                        // curPos moves only on success, so a failed group is requested again on
                        // the next call. In loop mode a failure ends the loop.
                        curPos++
                        callback.invoke(response, episodeList)
                        // The loop continues from inside the response callback, so pages are
                        // requested strictly one after another.
                        if(withLoop) getNextEpisode(withLoop, callback, loopEndCallback)
                    } else {
                        callback.invoke(null, null)
                        if(withLoop) loopEndCallback?.invoke()
                    }
                }
            }


    /**
     * Fetches the group before the current one, which needs curPos of at least 1; at group 0 or
     * before any fetch it returns null without calling the callback.
     */
    fun getPrevEpisode(callback: (HttpResponse?, ResponseEpisodeList?) -> Unit): Job? =
        if (curPos <= 0) {
            null
        } else {
            ApplicationApi.instance.getEpisodeList(
                platform,
                programmeId,
                startEpisodeNo = minOf(
                    episodeGroups[curPos - 1].startEpisodeNo ?: -1,
                    episodeGroups[curPos - 1].endEpisodeNo ?: -1
                ),
                endEpisodeNo = maxOf(
                    episodeGroups[curPos - 1].startEpisodeNo ?: -1,
                    episodeGroups[curPos - 1].endEpisodeNo ?: -1
                ),
                versionType == VersionType.CATCHUP,
            ) { response, episodeList ->
                if (response != null && response.isSuccess()) {
                    // The cursor moves back only after a successful response, so a failed request
                    // leaves the position unchanged.
                    curPos--
                    callback.invoke(response, episodeList)
                } else {
                    callback.invoke(null, null)
                }
            }
        }

    /**
     * Refetches the group at the cursor without moving it; an out-of-range cursor, such as -1
     * before the first page, reports no data.
     */
    fun getCurrentPageEpisode(callback: (HttpResponse?, ResponseEpisodeList?) -> Unit): Job? =
        if (curPos < 0 || curPos > (episodeGroups.size - 1)) {
            callback.invoke(null, null)
            null
        } else ApplicationApi.instance.getEpisodeList(
            platform,
            programmeId,
            startEpisodeNo = minOf(
                episodeGroups[curPos].startEpisodeNo ?: -1,
                episodeGroups[curPos].endEpisodeNo ?: -1
            ),
            endEpisodeNo = maxOf(
                episodeGroups[curPos].startEpisodeNo ?: -1,
                episodeGroups[curPos].endEpisodeNo ?: -1
            ),
            versionType == VersionType.CATCHUP,
        ) { response, episodeList ->
            if (response != null && response.isSuccess()) {
                callback.invoke(response, episodeList)
            } else {
                callback.invoke(null, null)
            }
        }
}
