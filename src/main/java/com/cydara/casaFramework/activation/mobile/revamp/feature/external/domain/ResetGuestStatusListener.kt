/*
 * Callback for resetGuestStatus, giving a success flag or a nullable error code.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain

interface ResetGuestStatusListener {
    fun onSuccess(success: Boolean)
    fun onFailure(errorCode: String?)
}
