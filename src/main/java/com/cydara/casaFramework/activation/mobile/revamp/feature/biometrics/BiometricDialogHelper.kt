/*
 * Shows AlertDialogs for the biometric login flow: plain error notices, an offer to enable
 * biometrics, a success notice and an account-switched reset prompt. Every dialog is
 * non-cancelable, so the user can only leave it through one of its buttons. The flow dialogs
 * report the user's choice through AskEnableBiometricsListener.onHandleNextStep or start
 * doBiometricsForNewRegister. Some of them also send tracking events, once when shown and again
 * when a button is clicked.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendEnableBiometricDialogClickConfirmEvent
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendEnableBiometricDialogClickLaterEvent
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendEnableBiometricDialogClickTNCEvent
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendEnableBiometricSuccessDialogClickDoneEvent
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendShowEnableBiometricDialogEvent
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendShowEnableBiometricSuccessDialogEvent

/**
 * The confirm handler is empty, so pressing it only dismisses the dialog, which is AlertDialog's
 * default for a positive button.
 */
fun Any.showBiometricErrorDialog(activity: Activity, errorMessage: String) {
    AlertDialog.Builder(activity)
        .setMessage(errorMessage)
        .setCancelable(false)
        .setPositiveButton(activity.getString(R.string.confirm)) { _, _ ->

        }
        .show()
}

fun Any.showBiometricDataChangeOnDeviceDialog(activity: Activity) {
    AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.biometric_data_changed_on_device))
        .setCancelable(false)
        .setPositiveButton(activity.getString(R.string.confirm)) { _, _ ->

        }
        .show()
}

fun BiometricsLoginManager.showNewBiometricsEnableSuccessDialog(
    activity: FragmentActivity,
    askEnableBiometricsListener: BiometricsLoginManager.AskEnableBiometricsListener
) {
    AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.biometrics_enable_success_dialog_message))
        .setCancelable(false)
        .setPositiveButton(activity.getString(R.string.biometrics_enable_success_dialog_button)) { _, _ ->
            askEnableBiometricsListener.onHandleNextStep(BiometricsLoginManager.AskEnableBiometricsListener.State.EnableBiometricSuccess)
            // Fires after the listener has moved the flow on, so the click event follows the
            // success state.
            this.sendEnableBiometricSuccessDialogClickDoneEvent(activity)
        }
        .show()
    // Runs as soon as show() returns, so this event marks the display and not any user action.
    this.sendShowEnableBiometricSuccessDialogEvent(activity)
}

fun BiometricsLoginManager.showAccountSwitchedResetBiometricsDialog(
    activity: FragmentActivity,
    accountId: String,
    accountPassword: String,
    askEnableBiometricsListener: BiometricsLoginManager.AskEnableBiometricsListener,
) {
    // Unlike the ask-to-enable dialog, this one sends no tracking events for its display or its
    // buttons.
    AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.biometrics_account_switched_need_reset))
        .setCancelable(false)
        .setPositiveButton(activity.getString(R.string.confirm)) { _, _ ->
            this.doBiometricsForNewRegister(
                activity,
                accountId,
                accountPassword,
                askEnableBiometricsListener
            )
        }.setNegativeButton(activity.getString(R.string.do_later)){ _, _ ->
            askEnableBiometricsListener.onHandleNextStep(BiometricsLoginManager.AskEnableBiometricsListener.State.SkipBiometric)
        }.show()
}

fun BiometricsLoginManager.showAskEnableBiometricsDialog(
    activity: FragmentActivity,
    accountId: String,
    accountPassword: String,
    listener: BiometricsLoginManager.AskEnableBiometricsListener
) {
    // The dialog is kept in a variable because its neutral button can only be reached after show()
    // has created it.
    val dialog = AlertDialog.Builder(activity)
        .setTitle(activity.getString(R.string.biometrics_enable_dialog_title))
        .setMessage(activity.getString(R.string.biometrics_enable_dialog_message))
        .setCancelable(false)
        .setPositiveButton(activity.getString(R.string.confirm)) { _, _ ->

            this.doBiometricsForNewRegister(activity, accountId, accountPassword, listener)
            // Biometric setup starts first, and only then is the confirm click tracked.
            this.sendEnableBiometricDialogClickConfirmEvent(activity)
        }
        .setNegativeButton(activity.getString(R.string.do_later)) { _, _ ->
            listener.onHandleNextStep(BiometricsLoginManager.AskEnableBiometricsListener.State.SkipBiometric)
            // Reports SkipBiometric before the "later" click is tracked.
            this.sendEnableBiometricDialogClickLaterEvent(activity)
        }
        .setNeutralButton(
            activity.getString(R.string.biometrics_enable_dialog_tnc_button),
            null
        ).show()
    // Sent right after display, before the user has chosen anything.
    this.sendShowEnableBiometricDialogEvent(activity)
    // Listener set after show() so that tapping the T&C button keeps the dialog open
    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
        // Opens the T&C outside the app while the dialog stays up, so the user can come back and
        // still confirm or postpone.
        this.openOutAppBrowserForTNC(activity)
        this.sendEnableBiometricDialogClickTNCEvent(activity)
    }

    // Runs right after the dialog is shown, so the flag is set whether the user later confirms,
    // postpones or never answers.
    this.setLoginFlowBiometricPopupShown(activity, true)

}

fun Any.showBiometricDataChangedLoginFailDialog(
    activity: Activity
) {

    // Biometrics are reset before the dialog appears, so the reset happens even if the user never
    // presses confirm.
    BiometricsLoginManager.resetBiometrics(activity)
    AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.biometric_data_changed_login_fail))
        .setCancelable(false)
        .setPositiveButton(activity.getString(R.string.confirm)) { _, _ -> }
        .show()
}

/**
 * A generic notice with a do-nothing confirm button, like the other error dialogs.
 */
fun Any.showBiometricUnknownExceptionDialog(activity: Activity) {
    AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.biometrics_unknown_exception))
        .setCancelable(false)
        .setPositiveButton(activity.getString(R.string.confirm)) { _, _ -> }
        .show()
}
