/*
 * Success and failure callbacks for the web view and email verification steps.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain

interface MigrationListener {
    fun onWebViewSuccess()

    fun onWebViewFailure()

    fun onEmailVerificationSuccess()

    fun onEmailVerificationFailure()
}
