/*
 * Serialized favourite state of a single ad, read from snake_case keys.
 */
package model.favourite.get_one

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseFavourite(
    @SerialName("is_favourite")
    val isFavourite: Boolean?,
    @SerialName("ad_path")
    val adPath: String?
)
