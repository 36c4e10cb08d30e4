/*
 * Response type wrapping one Customer, built on the shared ErrorResponse base class.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.ErrorResponse

data class RegisterWithTVBIDResponse(val customer: Customer) : ErrorResponse()
