package model.favourite

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What a favourite or history entry refers to; value is the wire form.
 */
@Serializable
enum class FavouriteType(val value: String) {
    @SerialName("programme") PROGRAMME("programme"),
    @SerialName("cookbook") COOKBOOK("cookbook"),
    @SerialName("product") PRODUCT("product"),
}
