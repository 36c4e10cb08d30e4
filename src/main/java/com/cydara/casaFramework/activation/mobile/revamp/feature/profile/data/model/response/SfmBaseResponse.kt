/*
 * Base for responses whose JSON may carry an Error string.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class SfmBaseResponse {
    @Expose
    @SerializedName("Error")
    var error: String? = null
        /**
         * Callers can only read this; Gson fills it through reflection.
         */
        private set
}
