/*
 * Serializable record pairing a next date, kept as a plain string, with a shown count that
 * defaults to zero when omitted.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPromptSchedule(val nextPromptDate: String, val shownCount: Int = 0)
