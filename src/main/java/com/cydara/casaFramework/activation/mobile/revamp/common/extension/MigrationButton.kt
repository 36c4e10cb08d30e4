/*
 * Holds the tracking values for migration button clicks. event is always "btnClick", resId names
 * the button and type names the screen, which matches the keys sendButtonClickEvent fills. Each
 * subclass is a singleton, so its values are shared.
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.extension

sealed class MigrationButton(
    val event: String = "btnClick",
    var resId: String = "",
    var type: String = ""
) {

    object MigrationNextButton : MigrationButton(
        resId = "next", type = "convertTVBID"
    )

    object EmailVerificationOkButton : MigrationButton(
        resId = "ok", type = "convertNewTVBIDEmailVerfication"
    )

    object EmailVerificationResendButton : MigrationButton(
        resId = "resendEmail", type = "convertNewTVBIDEmailVerfication"
    )

    object ResentEmailOkButton : MigrationButton(
        resId = "ok", type = "convertNewTVBIDResend"
    )
}
