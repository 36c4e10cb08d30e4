/*
 * Base for responses with an optional ErrorModel; errors stays null unless it is set.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.ErrorModel

open class ErrorResponse {
    var errors: ErrorModel? = null
}
