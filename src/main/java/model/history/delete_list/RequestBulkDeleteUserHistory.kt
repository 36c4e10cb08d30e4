/*
 * Serializable wrapper holding a nullable list of DeleteUserHistory entries, so the whole list may
 * be absent.
 */
package model.history.delete_list

import kotlinx.serialization.Serializable

@Serializable
data class RequestBulkDeleteUserHistory(
    val histories: List<DeleteUserHistory>?
)
