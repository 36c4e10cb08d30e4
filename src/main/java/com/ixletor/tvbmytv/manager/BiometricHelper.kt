package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.presentation.BiometricsActivity
import com.cydara.mytvsuper.R
import helper.user.UserAccountHelper
import java.io.Serializable

/**
 * The app's side of biometric login, over the account library's BiometricsLoginManager: whether
 * the device can and the user did enable it, turning it on (the library's enable screen) and off,
 * and the one-time invitation on the home page.
 */
object BiometricHelper {

    /** Body of POST /frontend/customer/biometric (feature.user.Repository.Api.updateUserBiometric). */
    class RequestUpdateBiometric(@JvmField var biometric: Boolean = false) : Serializable

    /** A device with strong biometrics (the library counts nothing weaker). */
    @JvmStatic
    fun isDeviceSupportBiometric(context: Context?): Boolean =
        context != null && BiometricsLoginManager.isSupportBiometrics(context)

    /** The user has enrolled: the encrypted credentials are stored on this device. */
    @JvmStatic
    fun isUserEnabledBiometric(context: Context?): Boolean =
        context != null && BiometricsLoginManager.isHasBiometrics(context)

    /** Opens the library's screen that asks for the password and the fingerprint to enrol. */
    @JvmStatic
    fun startBiometric(activity: Activity?) {
        activity?.let { BiometricsActivity.startActivityForEnableBiometrics(it) }
    }

    /** Forgets the stored credentials; the login flow then does not ask again. */
    @JvmStatic
    fun disableBiometric(context: Context?) {
        context?.let { BiometricsLoginManager.disableBiometrics(it) }
    }

    /**
     * Invites a signed-in user once to turn on biometric login, when the device supports it, the
     * user has not enrolled, was not asked before (here or in the login flow) and the account is
     * not sold through CTM (whose accounts have no biometric setting either). Returns true when the
     * invitation is shown, so the home page stops its other checks.
     */
    @JvmStatic
    fun checkBiometricPopup(activity: Activity): Boolean {
        val account = UserAccountHelper.currentBossAccount ?: return false
        if (UserSubscriptionManager.SALES_CHANNEL_CTM.equals(account.salesChannel, ignoreCase = true)) return false
        if (!isDeviceSupportBiometric(activity) || isUserEnabledBiometric(activity)) return false
        if (BiometricsLoginManager.isLoginFlowBiometricPopupShown(activity)) return false
        if (activity.isFinishing) return false

        AlertDialog.Builder(activity)
            .setTitle(R.string.biometrics_enable_dialog_title)
            .setMessage(R.string.biometrics_enable_dialog_message)
            .setCancelable(false)
            .setPositiveButton(R.string.TXT_Biometric_Popup_Confirm) { _, _ -> startBiometric(activity) }
            .setNegativeButton(R.string.TXT_Biometric_Popup_Cancel, null)
            .show()
        BiometricsLoginManager.setLoginFlowBiometricPopupShown(activity, true)
        return true
    }
}
