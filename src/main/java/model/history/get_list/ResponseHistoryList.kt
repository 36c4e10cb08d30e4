/*
 * Serializable response carrying a page of history items, a has_more flag, a total and a mutable
 * offset.
 */
package model.history.get_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseHistoryList(
    val items: List<HistoryListItem>?,
    @SerialName("has_more") val hasMore: Boolean?,
    val total: Int?,
    var offset: Long?
)
