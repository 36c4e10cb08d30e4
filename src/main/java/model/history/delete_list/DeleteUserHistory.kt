/*
 * Serializable value pairing an optional type string with an optional integer ref; either may be
 * null.
 */
package model.history.delete_list

import kotlinx.serialization.Serializable

@Serializable
data class DeleteUserHistory(
    val type: String?,
    val ref: Int?
)
