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
)
