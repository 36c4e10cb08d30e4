package model.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.common.SimpleApiImage

@Serializable
data class ProfileIcon(
    val id: String? = null,
    val image: SimpleApiImage? = null,
)

/**
 * Profile icons in groups; each item holds the icons of one group.
 */
@Serializable
data class ResponseProfileIcon(
    val offset: Int? = null,
    val total: Int? = null,
    val items: List<ProfileIconGroup> = emptyList(),
)

@Serializable
data class ProfileIconGroup(
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    @SerialName("profile_icon") val profileIcon: List<ProfileIcon> = emptyList(),
)
