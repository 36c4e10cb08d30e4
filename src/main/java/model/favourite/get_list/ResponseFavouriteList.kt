/*
 * Holds one page of a serialized favourites list.
 */
package model.favourite.get_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent items key decodes to an empty list, while the other fields can be null.
 */
@Serializable
data class ResponseFavouriteList(
    val offset: Long?,
    val total: Int?,
    val items: List<FavouriteListItem> = listOf(),
    @SerialName("has_more")
    val hasMore: Boolean?
)
