/*
 * Response wrapper whose single field is the nested object stored under the serialized key
 * otc_code.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseOTCCheckStatus (

    @SerialName("otc_code")
    val otcCode: ResponseOTCCheckStatusCode
)
