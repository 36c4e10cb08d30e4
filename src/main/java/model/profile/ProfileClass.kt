package model.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ProfileClass(val value: String) {
    @SerialName("general") GENERAL("general"),
    @SerialName("kids") KIDS("kids"),
    @SerialName("artist") ARTIST("artist"),
}
