/*
 * Response type with a success flag and a boss_id string, built on ErrorResponse.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.ErrorResponse

data class LinkupTVBIDResponse(val success: Boolean, val boss_id: String) : ErrorResponse()
