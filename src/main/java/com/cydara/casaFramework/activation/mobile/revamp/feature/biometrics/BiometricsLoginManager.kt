/*
 * Coordinates biometric login and enrollment on top of one shared BiometricsAuthenticationManager,
 * which stores cipher text, an IV and an account id. doBiometricsForNewRegister passes an account
 * id and password to the manager's encryption prompt. doBiometricsForLogin runs the decryption
 * prompt and hands the returned id and pin to the caller. Stored data is cleared by writing empty
 * values, and a shared-preferences flag records whether the enable prompt stays hidden during
 * login. doBiometricsEnableLoginFlowLogic reads both to choose between a reset, the ask dialog or
 * the next step.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity

import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSharedPreferences
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendBiometricAuthenticationDialogEvent
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendBiometricAuthenticationSuccessEvent
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendBiometricAuthenticationFailEvent
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.BiometricsAuthenticationManagerImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.CryptographyManagerImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.domain.BiometricsAuthenticationManager

object BiometricsLoginManager {

    /**
     * Callbacks for the login prompt; on success the caller receives the id and pin returned by
     * the manager's decryption.
     */
    interface LoginByBiometricsListener {
        fun onAuthenticationSuccess(
                id: String,
                pin: String
        )

        fun onAuthenticationError(
                errorCode: Int,
                errorMessage: String
        )

        fun onKeyPermanentlyInvalidated()

        fun onUnknownException()
    }

    interface AskEnableBiometricsListener {
        /**
         * Results for onHandleNextStep; BiometricLockout keeps the prompt's error code and message
         * so the caller can show why biometrics are locked.
         */
        sealed class State {
            object None : State()
            object SkipBiometric : State()
            object EnableBiometricSuccess : State()
            object EnableBiometricFailure : State()
            data class BiometricLockout(val errorCode: Int, val errorMessage: String) : State()
        }

        fun onHandleNextStep(state: State = State.None)

        fun onKeyPermanentlyInvalidated()

        fun onUnknownException()
    }

    private const val SHARED_PREFERENCE_KEY_IS_LOGIN_FLOW_BIOMETRIC_POPUP_SHOWN =
        "isLoginFlowBiometricPopupShown"

    /**
     * A single instance for the whole process, so every method here reads and writes the same
     * stored credentials.
     */
    private val authenticationManager: BiometricsAuthenticationManager =
            BiometricsAuthenticationManagerImpl(CryptographyManagerImpl())

    /**
     * Only BIOMETRIC_STRONG counts, and any status other than BIOMETRIC_SUCCESS, such as no
     * enrolled biometric, returns false.
     */
    fun isSupportBiometrics(context: Context): Boolean {
        return BiometricManager
                .from(context)
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
                BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * True only when both cipher text and IV are non-empty; the account id is not checked, and
     * after clearBiometricData this returns false.
     */
    fun isHasBiometrics(context: Context): Boolean {
        return authenticationManager.loadCipherText(context).isNotEmpty() &&
                authenticationManager.loadIV(context).isNotEmpty()
    }

    /**
     * Reset and disable clear the same data and differ only in the flag: reset writes false so the
     * ask dialog can appear on a later login, while disable writes true so it stays hidden.
     */
    fun resetBiometrics(context: Context) {
        clearBiometricData(context)
        setLoginFlowBiometricPopupShown(context, false)
    }

    fun disableBiometrics(context: Context) {
        clearBiometricData(context)
        setLoginFlowBiometricPopupShown(context, true)
    }

    private fun clearBiometricData(context: Context) {
        authenticationManager.saveCipherText(context,ByteArray(0))
        authenticationManager.saveIV(context,ByteArray(0))
        authenticationManager.setAccountId(context,"")
    }

    fun getAccountId(context: Context): String = authenticationManager.getAccountId(context)

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate read already sees the new value.
     */
    fun setLoginFlowBiometricPopupShown(context: Context, value: Boolean) {
        val sharedPreferences = getSharedPreferences(context)

        val editor = sharedPreferences.edit()
        editor.putBoolean(SHARED_PREFERENCE_KEY_IS_LOGIN_FLOW_BIOMETRIC_POPUP_SHOWN,value)
        editor.apply()
    }

    /**
     * Defaults to false when never written, so the ask dialog is allowed until something sets the
     * flag.
     */
    fun isLoginFlowBiometricPopupShown(context: Context): Boolean {
        val sharedPreferences = getSharedPreferences(context)
        return sharedPreferences.getBoolean(SHARED_PREFERENCE_KEY_IS_LOGIN_FLOW_BIOMETRIC_POPUP_SHOWN,false )
    }

    /**
     * Example: stored data for account "A" and a login as "B" gives true; with no stored cipher
     * text or IV it is false whatever the id.
     */
    private fun isHasBiometricsButAccountSwitched(context: Context,accountId: String) : Boolean {
        return isHasBiometrics(context) && accountId != getAccountId(context)
    }

    /**
     * Example: strong biometrics available, nothing stored and the flag false gives true; stored
     * data or a set flag gives false.
     */
    private fun isCanShowAskEnableBiometricsDialog(context: Context): Boolean {
        return isSupportBiometrics(context) && (!isHasBiometrics(context)) && (!isLoginFlowBiometricPopupShown(context))
    }

    fun openOutAppBrowserForTNC(activity : Activity) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.biometrics_tnc_link)))
        activity.startActivity(browserIntent)
    }

    /**
     * Success and error both log the dialog event and then the outcome event before the caller's
     * listener is notified.
     */
    fun doBiometricsForLogin(activity: FragmentActivity, loginByBiometricsListener: LoginByBiometricsListener) {
        authenticationManager.doBiometricsForDecryption(activity,object : BiometricsAuthenticationManager.BiometricsAuthenticationListener {
            override fun onAuthenticationSuccess(id: String, pin: String) {
                sendBiometricAuthenticationDialogEvent(activity)
                sendBiometricAuthenticationSuccessEvent(activity)
                loginByBiometricsListener.onAuthenticationSuccess(id,pin)
            }

            override fun onAuthenticationFailure() {

            }

            override fun onAuthenticationError(errorCode: Int, errorString: String) {
                sendBiometricAuthenticationDialogEvent(activity)
                sendBiometricAuthenticationFailEvent(activity)
                loginByBiometricsListener.onAuthenticationError(errorCode,errorString)
            }

            // Stored data is cleared before the caller is told, so an isHasBiometrics check inside
            // the listener already sees false; reset also keeps the ask dialog eligible.
            override fun onKeyPermanentlyInvalidated() {
                resetBiometrics(activity)
                loginByBiometricsListener.onKeyPermanentlyInvalidated()
            }

            // Unlike key invalidation, this disables biometrics, so the ask dialog is not offered
            // again in the login flow.
            override fun onUnknownException() {
                disableBiometrics(activity)
                loginByBiometricsListener.onUnknownException()
            }
        })
    }

    fun doBiometricsForNewRegister(
            activity: FragmentActivity,
            accountId: String,
            accountPassword: String,
            listener: AskEnableBiometricsListener
    ) {
        authenticationManager.doBiometricsForEncryption(activity,accountId,accountPassword,object : BiometricsAuthenticationManager.BiometricsAuthenticationListener {
            override fun onAuthenticationSuccess(id: String, pin: String) {
                sendBiometricAuthenticationDialogEvent(activity)
                sendBiometricAuthenticationSuccessEvent(activity)
                showNewBiometricsEnableSuccessDialog(activity,listener)
            }

            override fun onAuthenticationFailure() {

            }

            override fun onAuthenticationError(errorCode: Int, errorString: String) {
                sendBiometricAuthenticationDialogEvent(activity)
                sendBiometricAuthenticationFailEvent(activity)
                // Example: ERROR_LOCKOUT or ERROR_LOCKOUT_PERMANENT becomes BiometricLockout(code,
                // message); a user cancel or any other code becomes EnableBiometricFailure.
                when (errorCode) {
                    BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                        listener.onHandleNextStep(
                                AskEnableBiometricsListener.State.BiometricLockout(errorCode,errorString)
                        )
                    }
                    else -> {
                        listener.onHandleNextStep(
                                AskEnableBiometricsListener.State.EnableBiometricFailure
                        )
                    }
                }
            }

            override fun onKeyPermanentlyInvalidated() {
                resetBiometrics(activity)
                listener.onKeyPermanentlyInvalidated()
            }

            override fun onUnknownException() {
                disableBiometrics(activity)
                listener.onUnknownException()
            }

        })
    }

    fun doBiometricsEnableLoginFlowLogic(
            activity: FragmentActivity,
            accountId: String,
            accountPassword: String,
            askEnableBiometricsListener: AskEnableBiometricsListener
    ) {
        // The reset happens before the dialog is shown, so the other account's stored credentials
        // are gone and the flag is false whatever the user picks there.
        if (isHasBiometricsButAccountSwitched(activity,accountId)) {
            resetBiometrics(activity)
            showAccountSwitchedResetBiometricsDialog(activity,accountId,accountPassword,askEnableBiometricsListener)
        } else {
            if (isCanShowAskEnableBiometricsDialog(activity)) {
                showAskEnableBiometricsDialog(activity,accountId,accountPassword,askEnableBiometricsListener)
            } else {
                // Reached when stored biometrics match this account, strong biometrics are
                // unavailable, or the flag is set; the listener gets the default State.None.
                askEnableBiometricsListener.onHandleNextStep()
            }
        }
    }
}
