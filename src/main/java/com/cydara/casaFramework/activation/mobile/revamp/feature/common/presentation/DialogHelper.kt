/*
 * Extension functions on Activity that each build and immediately show a dialog for an email,
 * password, SMS-code, agreement or account-login outcome, using the Activity as context and a
 * localized message. Each AlertDialog-based one disables cancelling, so the back key and taps
 * outside do nothing and the user can leave only through its buttons. Callers get control back
 * through an onClick lambda only where one is taken; the other buttons just dismiss. Because
 * show() runs at once, these must be called on the main thread while the Activity can still host a
 * window.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog

/**
 * The empty Back listener still closes the dialog, since AlertDialog dismisses itself after any
 * button click, and with cancelling off this is the only exit.
 */
fun Activity.showEmailFormatInvalidDialog() {
    AlertDialog.Builder(this)
        .setMessage(getString(R.string.please_enter_valid_email))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.back)) { _, _ -> }
        .show()
}

/**
 * onClick is nullable and defaults to null, so with no callback the safe call skips it and Back
 * only dismisses.
 */
fun Activity.showEmailNotExistDialog(onClick: (() -> Unit)? = null) {
    AlertDialog.Builder(this)
        .setMessage(getString(R.string.email_is_not_exist))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.back)) { _, _ ->
            onClick?.invoke()
        }
        .show()
}

/**
 * The user can close this dialog only through its single resend button, which always runs onClick.
 */
fun Activity.showNeedEmailVerifyDialog(onClick: () -> Unit) {
    AlertDialog.Builder(this)
        .setMessage(getString(R.string.verify_email_before_login))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.resend_email_button)) { _, _ ->
            onClick()
        }
        .show()
}

/**
 * String.format uses the default locale and fills the template's placeholder with email; a
 * template with no placeholder drops the address, while a second placeholder throws
 * MissingFormatArgumentException.
 */
fun Activity.showEmailVerificationSentDialog(email: String, onClick: () -> Unit) {
    AlertDialog.Builder(this)
        .setMessage(String.format(getString(R.string.email_sent_for_verification), email))
        .setPositiveButton(getString(R.string.confirm)) { _, _ ->
            onClick()
        }
        .setCancelable(false)
        .show()
}

/**
 * Only Confirm reaches the caller; Back dismisses without a callback, so declining produces no
 * event.
 */
fun Activity.showUseEmailLoginDialog(email: String, onClick: () -> Unit) {
    AlertDialog.Builder(this)
        .setMessage(String.format(getString(R.string.please_use_email_login), email))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.confirm)) { _, _ ->
            onClick()
        }
        .setNegativeButton(getString(R.string.back)) { _, _ -> }
        .show()
}

fun Activity.showUseTVBIDAccountLoginDialog(email: String, onClick: () -> Unit) {
    AlertDialog.Builder(this)
        .setMessage(String.format(getString(R.string.email_registered_please_use_tvbid_login), email))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.confirm)) { _, _ ->
            onClick()
        }
        .setNegativeButton(getString(R.string.back)) { _, _ -> }
        .show()
}

fun Activity.showUseExistingAccountLoginDialog(onClick: () -> Unit) {
    AlertDialog.Builder(this)
        .setMessage(getString(R.string.email_registered_please_use_existing_account_login))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.confirm)) { _, _ ->
            onClick()
        }
        .setNegativeButton(getString(R.string.back)) { _, _ -> }
        .show()
}

fun Activity.showPasswordIncorrectDialog() {
    AlertDialog.Builder(this)
        .setMessage(getString(R.string.password_input_incorrect_or_forget_password))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.back)) { _, _ -> }
        .show()
}

fun Activity.showPasswordFormatIncorrectDialog() {
    AlertDialog.Builder(this)
        .setMessage(getString(R.string.password_format_incorrect))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.back)) { _, _ -> }
        .show()
}

fun Activity.showPasswordsDoNotMatchDialog() {
    AlertDialog.Builder(this)
        .setMessage(getString(R.string.password_not_match))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.back)) { _, _ -> }
        .show()
}

/**
 * Unlike the other dialogs here, this one has a title, and its Confirm button only dismisses it,
 * with no callback.
 */
fun Activity.showRegeneratePasswordDialog(email: String) {
    AlertDialog
        .Builder(this)
        .setTitle(getString(R.string.linkup_forget_password_title))
        .setMessage(String.format(getString(R.string.linkup_forget_password_message), email))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.confirm)) { _, _ -> }
        .show()
}

fun Activity.showMustAcceptAgreementDialog() {
    AlertDialog.Builder(this)
        .setMessage(getString(R.string.error_invalid_tos))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.confirm)) { _, _ -> }
        .show()
}

fun Activity.showHardBouncedEmailDialog() {
    AlertDialog.Builder(this)
        .setMessage(getString(R.string.hard_bounce_email_cid_message))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.back)) { _, _ -> }
        .show()
}

fun Activity.showNeedInputSMSCodeDialog() {
    AlertDialog.Builder(this)
        .setMessage(getString(R.string.please_input_sms_code))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.confirm)) { _, _ -> }
        .show()
}

/**
 * The errorCode is passed straight to MyAlertDialog, and the callback's OK and Cancel methods are
 * both empty, so the caller is not told when the user responds.
 */
fun Activity.showApiErrorDialog(errorCode: String) {
    MyAlertDialog(this, errorCode, object : MyAlertDialog.Callback {
        override fun onClickOKButton() {}
        override fun onClickCancelButton() {}
    })
}
