/*
 * Kotlinx-serializable pair of a favourite type and an integer reference, both required.
 */
package model.favourite.delete_list

import kotlinx.serialization.Serializable
import model.favourite.FavouriteType

@Serializable
data class RequestBulkDeleteFavouriteItem(
    val type: FavouriteType,
    val ref: Int
)
