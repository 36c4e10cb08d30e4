/*
 * Declares a contract for running a biometric prompt on a FragmentActivity to encrypt an id and
 * pin, or to decrypt them. Outcomes are reported through the nested listener. The contract also
 * covers Context-based storage for the cipher text, the IV and an account id.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.domain

import android.content.Context
import androidx.fragment.app.FragmentActivity

interface BiometricsAuthenticationManager {

    interface BiometricsAuthenticationListener {
        fun onAuthenticationError(errorCode: Int, errorString: String)
        fun onAuthenticationSuccess(id: String, pin: String)
        fun onAuthenticationFailure()
        /**
         * Reported apart from onAuthenticationError, so callers can handle an invalidated key on
         * its own.
         */
        fun onKeyPermanentlyInvalidated()
        fun onUnknownException()
    }

    fun doBiometricsForEncryption(activity: FragmentActivity, id: String, pin: String, listener: BiometricsAuthenticationListener)
    fun doBiometricsForDecryption(activity: FragmentActivity, listener: BiometricsAuthenticationListener)
    fun saveCipherText(context: Context, cipherText: ByteArray)
    fun saveIV(context: Context, iv: ByteArray)
    fun loadCipherText(context: Context): ByteArray
    fun loadIV(context: Context): ByteArray
    fun setAccountId(context: Context, accountId: String)
    fun getAccountId(context: Context): String
}
