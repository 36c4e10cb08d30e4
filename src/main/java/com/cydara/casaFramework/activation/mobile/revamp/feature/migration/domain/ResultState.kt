/*
 * Outcomes the migration screen hands back to its caller in the result intent.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain

enum class ResultState {
    EmailVerificationSuccess,
    EmailVerificationFailure,
    WebViewSuccess,
    WebViewFailure,
    InvitationRemindLater
}
