/*
 * Holds the values for migration pop-ups. event "popUp" and resId "popup" match sendPopUpEvent, so
 * only type tells the three dialogs apart.
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.extension

sealed class MigrationDialog(
    val event: String = "popUp",
    var resId: String = "",
    var type: String = ""
) {

    object StartMigrationDialog : MigrationDialog(
        resId = "popup", type = "convertTVBID"
    )

    object EmailVerificationDialog : MigrationDialog(
        resId = "popup", type = "convertNewTVBIDEmailVerfication"
    )

    object EmailResentDialog : MigrationDialog(
        resId = "popup", type = "convertNewTVBIDResend"
    )
}
