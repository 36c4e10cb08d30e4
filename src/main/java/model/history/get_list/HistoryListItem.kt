/*
 * Holds one history list entry decoded by kotlinx.serialization from snake_case JSON keys,
 * covering two name variants, image, paths, programme info and last-seen episode progress.
 */
package model.history.get_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.common.ApiImage

/**
 * Every property is nullable but has no default, so an explicit JSON null decodes fine, while an
 * absent key makes decoding fail under default Json settings.
 */
@Serializable
data class HistoryListItem(
    @SerialName("name_tc")
    val nameTc: String?,

    @SerialName("name_en")
    val nameEn: String?,

    @SerialName("type")
    val type: String?,

    @SerialName("ref")
    val ref: Int?,

    @SerialName("path")
    val path: String?,

    @SerialName("is_onshelf")
    val isOnshelf: Boolean?,

    @SerialName("image")
    val image: ApiImage?,

    @SerialName("ad_path")
    val adPath: String?,

    @SerialName("programme_info_tc")
    val programmeInfoTc: List<String>?,

    @SerialName("programme_info_en")
    val programmeInfoEn: List<String>?,

    @SerialName("last_seen_episode_id")
    val lastSeenEpisodeId: Int?,

    @SerialName("last_seen_episode_playback_time")
    val lastSeenEpisodePlaybackTime: Int?,

    @SerialName("last_seen_episode_video_duration")
    val lastSeenEpisodeVideoDuration: Int?
)
