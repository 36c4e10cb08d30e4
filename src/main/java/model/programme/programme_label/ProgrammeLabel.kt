package model.programme.programme_label

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The labelling data of one programme: free-preview episodes, early and limited platforms, TVOD
 * and pay-per flags. Platform lists hold platform-group names such as "apps", "web" or "tv".
 */
@Serializable
data class ProgrammeLabel(
    @SerialName("programme_id") val programmeId: Int,
    @SerialName("episode_id_list") val episodeIdList: List<Int>? = null,
    @SerialName("preview_all_episodes") val previewAllEpisodes: Boolean = false,
    @SerialName("is_early_release_for_gold_user") val isEarlyReleaseForGoldUser: Boolean = false,
    @SerialName("limited_platform") val limitedPlatform: List<String> = emptyList(),
    @SerialName("early_free_release_platform") val earlyFreeReleasePlatform: List<String> = emptyList(),
    @SerialName("tvod_labelling") val tvodLabelling: String? = null,
    @SerialName("pay_per_episodes") val payPerEpisodes: List<Int>? = null,
    @SerialName("premium_episodes") val premiumEpisodes: List<Int>? = null,
    @SerialName("pay_per_programme") val payPerProgramme: Boolean = false,
)

@Serializable
data class ResponseProgrammeLabel(
    @SerialName("programme_labels") val programmeLabels: List<ProgrammeLabel> = emptyList(),
)

// Early free release applies when the label names at least one platform for it
fun isEarlyRelease(programmeLabel: ProgrammeLabel): Boolean =
    programmeLabel.earlyFreeReleasePlatform.isNotEmpty()

// A programme is limited when the label names the only platforms that may play it
fun isLimitedPlatform(programmeLabel: ProgrammeLabel): Boolean =
    programmeLabel.limitedPlatform.isNotEmpty()
