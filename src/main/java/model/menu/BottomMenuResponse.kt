package model.menu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BottomMenuResponse(
    val items: List<BottomMenu> = emptyList(),
)

/**
 * One tab of the bottom menu: its titles, where it leads, and the universal-link branch it matches.
 */
@Serializable
data class BottomMenu(
    @SerialName("title_tc") val titleTc: String? = null,
    @SerialName("title_en") val titleEn: String? = null,
    val destination: String? = null,
    @SerialName("universal_link_branch_name") val universalLinkBranchName: String? = null,
    val id: String? = null,
    @SerialName("universal_link") val universalLink: String? = null,
    @SerialName("tracking_map") val trackingMap: BottomMenuTracking? = null,
)

/** The tracking values a bottom-menu tab sends when tapped. */
@Serializable
data class BottomMenuTracking(
    val category: String? = null,
    val label: String? = null,
    val type: String? = null,
    @SerialName("utm_campaign") val utmCampaign: String? = null,
    @SerialName("utm_medium") val utmMedium: String? = null,
    @SerialName("utm_source") val utmSource: String? = null,
)
