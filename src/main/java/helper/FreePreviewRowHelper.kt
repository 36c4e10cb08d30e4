/*
 * Keeps two process-wide sources of free-preview data: global programme labels from
 * getProgrammeLabel and user-specific page flips from the recommendation free-preview row. Only
 * fetchProgrammeLabel and fetchFreePreviewRow fill them, so lookups made before those finish
 * return null, 0 or false. An episode counts as free if the global label lists its id, or if its
 * index in the programme's episode list is below the larger of the user and global free counts.
 * getEpisodeInFreePreview fetches programme detail and then the episode list to find that index.
 */
package helper

import api.ApplicationApi
import extension.isSuccess
import io.ktor.client.statement.HttpResponse
import model.episode.episode_list.ResponseEpisodeList
import model.page.page_v2.PageFlip
import model.page.page_v2.PageFlipLabellingType
import model.page.page_v2.PageFlipProgramme
import model.page.page_v2.ResponseRecommendationFreePreviewRow
import model.programme.programme_detail.VersionType
import model.programme.programme_label.ProgrammeLabel
import model.programme.programme_label.ResponseProgrammeLabel

class FreePreviewRowHelper {
    companion object {
        /**
         * Last programme label response from a successful call; a failed call leaves the previous
         * value in place.
         */
        private var globalData: ResponseProgrammeLabel? = null
        private var freePreviewRowRef: String = ""
        /**
         * The flips of all row items flattened into one list, which is replaced on each successful
         * row fetch.
         */
        private val userData: MutableList<PageFlip> = mutableListOf()

        fun hasGlobalData() = globalData != null

        fun hasUserData() = userData.isNotEmpty()

        fun fetchFreePreviewRow(callback: (HttpResponse?, ResponseRecommendationFreePreviewRow?) -> Unit) {
            ApplicationApi.getInstance()
                .getRecommendationFreePreviewRow(
                    null,
                    listOf()
                ) { response, body ->
                    if (response != null && response.isSuccess() && body != null) {
                        // A failed fetch clears userData, so user-specific free counts from an
                        // older row are dropped.
                        freePreviewRowRef = body.ref
                        userData.clear()
                        body.items.forEach {
                            userData.addAll(it.flips)
                        }
                    } else {
                        clearPageFlipList()
                    }
                    callback(response, body)
                }
        }

        fun fetchProgrammeLabel(callback: (HttpResponse?, ResponseProgrammeLabel?) -> Unit) {
            ApplicationApi.getInstance().getProgrammeLabel { response, body ->
                if (response != null && response.isSuccess()) {
                    // A successful response with a null body sets globalData to null, after which
                    // hasGlobalData returns false.
                    globalData = body
                }
                callback(response, body)
            }
        }

        fun getGlobalData(programmeId: Int) =
            globalData?.programmeLabels?.firstOrNull { it.programmeId == programmeId }

        /**
         * Takes programmeId, episodeIdList and previewAllEpisodes from the cached label, falling
         * back to the argument, an empty list and false, and all other fields from the override.
         * With no cached label, the result lists no free episode ids.
         */
        fun getGlobalData(
            programmeId: Int,
            overrideProgrammeLabel: ProgrammeLabel?
        ): ProgrammeLabel? {
            return if (overrideProgrammeLabel == null) {
                getGlobalData(programmeId)
            } else {
                val data = getGlobalData(programmeId)
                val finalProgrammeId = data?.programmeId ?: programmeId
                val episodeIdList = data?.episodeIdList ?: emptyList()
                val previewAllEpisodes = data?.previewAllEpisodes ?: false
                ProgrammeLabel(
                    programmeId = finalProgrammeId,
                    episodeIdList = episodeIdList,
                    previewAllEpisodes = previewAllEpisodes,
                    isEarlyReleaseForGoldUser = overrideProgrammeLabel.isEarlyReleaseForGoldUser,
                    limitedPlatform = overrideProgrammeLabel.limitedPlatform,
                    earlyFreeReleasePlatform = overrideProgrammeLabel.earlyFreeReleasePlatform,
                    tvodLabelling = overrideProgrammeLabel.tvodLabelling,
                    payPerEpisodes = overrideProgrammeLabel.payPerEpisodes,
                    premiumEpisodes = overrideProgrammeLabel.premiumEpisodes,
                    payPerProgramme = overrideProgrammeLabel.payPerProgramme
                )
            }
        }

        /**
         * Matches only PageFlipProgramme entries whose ref equals the programme id.
         */
        fun getUserData(programmeId: Int) =
            userData.filterIsInstance<PageFlipProgramme>()
                .firstOrNull { it.ref == programmeId }

        fun getUserData() = userData

        /**
         * Value of the first RECOM_FREE_EPISODE labelling entry, or 0 when the programme or that
         * entry is missing.
         */
        fun getUserFreeEpisodeNum(programmeId: Int): Int =
            getUserData(programmeId)
                ?.labellingGroup
                ?.firstOrNull { it.type == PageFlipLabellingType.RECOM_FREE_EPISODE }
                ?.value ?: 0

        /**
         * Number of episode ids the global label lists explicitly as free.
         */
        fun getGlobalFreeEpisodeNum(programmeId: Int): Int =
            getGlobalData(programmeId)?.episodeIdList?.count() ?: 0

        fun getFreeEpisodeNum(programmeId: Int): Int {
            val userFreeEpisodeNum = getUserFreeEpisodeNum(programmeId)
            val globalFreeEpisodeNum = getGlobalFreeEpisodeNum(programmeId)
            // For example, a user count of 3 and a global count of 2 give 3.
            return maxOf(userFreeEpisodeNum, globalFreeEpisodeNum)
        }

        /**
         * Checks membership in the global episode id list only; previewAllEpisodes is not
         * consulted.
         */
        fun checkIsFree(programmeId: Int, episodeId: Int) =
            getGlobalData(programmeId)?.episodeIdList?.contains(episodeId) ?: false

        fun getEpisodeInFreePreview(
            programmeId: Int,
            episodeId: Int,
            callback: (Boolean, ResponseEpisodeList?) -> Unit
        ) {
            // An explicitly free episode is answered without any network call, so the callback
            // gets no episode list.
            if (checkIsFree(programmeId, episodeId)) {
                callback(true, null)
            } else {
                val platform = ConfigHelper.platform
                ApplicationApi.getInstance().getProgrammeDetail(
                    platform,
                    programmeId,
                    null
                ) { _, programmeDetailBody ->
                    val episodeGroup = programmeDetailBody?.episodeGroups?.firstOrNull()
                    // Only the first episode group is used; without a body or a group the answer
                    // is false.
                    if (programmeDetailBody == null || episodeGroup == null) {
                        callback(false, null)
                    } else {
                        val versionType =
                            programmeDetailBody.versionType ?: VersionType.VOD
                        // min and max keep the range ascending whatever order the bounds come in,
                        // so start 20 and end 1 give 1 to 20; a null bound counts as 0.
                        val start = minOf(
                            episodeGroup.startEpisodeNo ?: 0,
                            episodeGroup.endEpisodeNo ?: 0
                        )
                        val end = maxOf(
                            episodeGroup.startEpisodeNo ?: 0,
                            episodeGroup.endEpisodeNo ?: 0
                        )
                        // Catch-up programmes request a descending order, so index 0 in the list
                        // is the highest episode number.
                        getEpisodesInFreePreview(
                            programmeId,
                            start,
                            end,
                            versionType == VersionType.CATCHUP
                        ) { _, body ->
                            val isEpisodeInFreePreview =
                                isEpisodeInFreePreview(programmeId, episodeId, body)
                            callback(isEpisodeInFreePreview, body)
                        }
                    }
                }
            }
        }

        private fun getEpisodesInFreePreview(
            programmeId: Int,
            start: Int,
            end: Int,
            isSortDesc: Boolean,
            callback: (HttpResponse?, ResponseEpisodeList?) -> Unit
        ) {
            val platform = ConfigHelper.platform
            ApplicationApi.getInstance()
                .getEpisodeList(
                    platform,
                    programmeId,
                    start,
                    end,
                    isSortDesc
                ) { response, body ->
                    if (response != null && response.isSuccess()) {
                        callback(response, body)
                    } else {
                        // Any failure becomes two nulls, which makes isEpisodeInFreePreview false
                        // unless the episode is globally free.
                        callback(null, null)
                    }
                }
        }

        fun isEpisodeInFreePreview(
            programmeId: Int,
            episodeId: Int,
            responseEpisodeList: ResponseEpisodeList?
        ): Boolean {
            val checkIsFree = checkIsFree(programmeId, episodeId)
            return if (checkIsFree) {
                checkIsFree
            } else {
                val index = responseEpisodeList?.items?.indexOfFirst { it.episodeID == episodeId }
                    ?: -1
                // With a free count of 3, indexes 0 to 2 are free, index 3 is not, and an episode
                // not in the list (-1) is not free.
                index != -1 && index < getFreeEpisodeNum(programmeId)
            }
        }

        /**
         * Clears only the user flips; the cached global labels are kept.
         */
        fun clearPageFlipList() {
            userData.clear()
        }
    }
}
