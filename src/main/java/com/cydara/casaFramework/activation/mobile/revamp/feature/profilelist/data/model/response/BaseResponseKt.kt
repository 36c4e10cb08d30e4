/*
 * Treats any response whose errors field is non-null as failed.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response

fun BaseResponse.isError(): Boolean{
    return errors != null
}
