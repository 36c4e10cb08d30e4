package model.history.last_seen

import kotlinx.serialization.Serializable
import model.history.get_list.HistoryListItem

/**
 * The entry the user watched last, if any.
 */
@Serializable
data class LastSeenHistory(
    val item: HistoryListItem? = null,
)
