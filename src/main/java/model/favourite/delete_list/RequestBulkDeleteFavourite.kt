package model.favourite.delete_list

import kotlinx.serialization.Serializable

@Serializable
data class RequestBulkDeleteFavourite(
    val items: List<RequestBulkDeleteFavouriteItem>,
)
