/*
 * Base for parsed server responses, carrying an optional error model that every subclass inherits.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.ErrorModel

open class BaseResponse(){
    var errors: ErrorModel? = null
}
