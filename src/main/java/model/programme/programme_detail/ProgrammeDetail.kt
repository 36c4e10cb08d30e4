package model.programme.programme_detail

import model.profile.ProfileClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.common.ApiImage
import model.common.Artist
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
    @SerialName("episode_groups") val episodeGroups: List<EpisodeGroup> = emptyList(),
    @SerialName("version_type") val versionType: VersionType = VersionType.VOD,
    @SerialName("programme_labels") val programmeLabels: ProgrammeLabel? = null,
    @SerialName("short_clips") val shortClips: List<ShortClip> = emptyList(),
    val artists: List<Artist>? = null,
    @SerialName("call_ad") val callAd: Boolean? = null,
    @SerialName("show_off_shelf") val showOffShelf: Boolean? = null,
    @SerialName("show_episode_info") val showEpisodeInfo: Boolean = true,
    @SerialName("num_of_episodes") val numOfEpisodes: Int? = null,
    @SerialName("latest_episode_no") val latestEpisodeNo: Int? = null,
    @SerialName("need_recommendation") val needRecommendation: Boolean? = null,
    @SerialName("display_epi_title_only") val displayEpiTitleOnly: Boolean? = null,
    @SerialName("parental_lock") val parentalLock: Boolean? = null,
    val orientation: String? = null,
    @SerialName("content_type") val contentType: String? = null,
    @SerialName("profile_class") val profileClass: List<ProfileClass> = emptyList(),
    @SerialName("ad_unit") val adUnit: String? = null,
    @SerialName("ad_target_genre") val adTargetGenre: List<String> = emptyList(),
    @SerialName("ad_target_category") val adTargetCategory: List<String> = emptyList(),
    @SerialName("ad_target_sub_category") val adTargetSubCategory: List<String> = emptyList(),
    @SerialName("ad_custom_params") val adCustomParams: Map<String, String>? = null,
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
    val image: ApiImage? = null,
    @SerialName("desc_tc") val descTc: String? = null,
    @SerialName("desc_en") val descEn: String? = null,
)

// The English names of the programme's subscription tags
fun ProgrammeDetail.getSubscriptionTag(): List<String> {
    return this.tags.filter {
        it.type == "subscription_tag"
    }.map {
        it.nameEn.orEmpty()
    }
}
