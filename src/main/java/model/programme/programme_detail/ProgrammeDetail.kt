package model.programme.programme_detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.common.ApiImage
import model.common.Tag
import model.programme.programme_label.ProgrammeLabel

/**
 * A programme with its episode groups (one per version, VOD or catch-up) and its tags.
 */
@Serializable
data class ProgrammeDetail(
    @SerialName("programme_id") val programmeID: Int,
    val path: String? = null,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    @SerialName("short_desc_tc") val shortDescTc: String? = null,
    @SerialName("short_desc_en") val shortDescEn: String? = null,
    @SerialName("long_desc_tc") val longDescTc: String? = null,
    @SerialName("long_desc_en") val longDescEn: String? = null,
    @SerialName("end_time") val endTime: String? = null,
    val image: ApiImage? = null,
    val tags: List<Tag> = emptyList(),
    @SerialName("episode_groups") val episodeGroups: List<EpisodeGroup>? = null,
    @SerialName("version_type") val versionType: VersionType? = null,
    @SerialName("programme_labels") val programmeLabels: ProgrammeLabel? = null,
    @SerialName("short_clips") val shortClips: List<ShortClip> = emptyList(),
)

@Serializable
data class EpisodeGroup(
    @SerialName("start_episode_no") val startEpisodeNo: Int? = null,
    @SerialName("end_episode_no") val endEpisodeNo: Int? = null,
)

@Serializable
enum class VersionType {
    @SerialName("vod") VOD,
    @SerialName("catchup") CATCHUP,
}

@Serializable
data class ShortClip(
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    @SerialName("videos_info") val videosInfos: List<VideosInfo> = emptyList(),
)

@Serializable
data class VideosInfo(
    @SerialName("video_id") val videoID: Int? = null,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    val duration: Int? = null,
)

// The English names of the programme's subscription tags
fun ProgrammeDetail.getSubscriptionTag(): List<String> {
    return this.tags.filter {
        it.type == "subscription_tag"
    }.map {
        it.nameEn.orEmpty()
    }
}
