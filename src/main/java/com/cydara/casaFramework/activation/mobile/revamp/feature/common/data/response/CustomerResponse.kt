/*
 * Wraps a single CustomerModel; the inherited errors field marks a failed response.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.CustomerModel

data class CustomerResponse(
    val customer: CustomerModel
) : ErrorResponse()
