/*
 * Holds optional strings under serialized keys HK, MO and DEFAULT; absent keys decode as null.
 */
package model.ads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdSiteV2(
    @SerialName("HK")
    val hk: String?= null,
    @SerialName("MO")
    val mo: String?= null,
    @SerialName("DEFAULT")
    val default: String?= null
)
