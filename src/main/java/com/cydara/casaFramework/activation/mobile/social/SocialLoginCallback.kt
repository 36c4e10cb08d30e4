/*
 * Receives a social sign-in outcome: success with an id, a token and optional names, cancellation,
 * or a failure message.
 */
package com.cydara.casaFramework.activation.mobile.social

interface SocialLoginCallback {
    fun onSuccess(email: String, idToken: String, givenName: String?, familyName: String?)
    fun onCancelled()
    fun onFailure(errorMessage: String)
}
