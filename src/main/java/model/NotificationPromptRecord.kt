/*
 * Serializable wrapper around a mutable set of string pairs, so an equal pair is stored only once.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPromptRecord(val records: MutableSet<Pair<String, String>>)
