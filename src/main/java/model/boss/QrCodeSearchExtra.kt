/*
 * Serializable record of an action, keyword and update time; each string defaults to empty when
 * absent.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QrCodeSearchExtra(
    val action: String = "",
    @SerialName("search_keywords")
    val searchKeyword: String = "",
    @SerialName("last_update_time")
    val lastUpdatedTime: String = ""
)
