/*
 * Keeps an account id and pin encrypted under a keystore cipher that is used only after a strong
 * biometric prompt succeeds. Each flow builds a prompt whose callback forwards errors and failed
 * attempts to the listener. Encryption gets a fresh cipher from the CryptographyManager, and on
 * success processData stores the ciphertext and IV in shared preferences as Base64. Decryption
 * first loads the stored IV to set up its cipher, then decrypts the stored ciphertext and splits
 * it back into id and pin. The readyToEncrypt flag, set just before each prompt starts, tells
 * processData which of the two branches to run.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data

import android.content.Context
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.util.Base64
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSharedPreferences
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.domain.BiometricsAuthenticationManager
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.domain.CryptographyManager
import java.nio.charset.Charset
import java.security.KeyStore
import java.security.MessageDigest

class BiometricsAuthenticationManagerImpl(
    private val cryptographyManager: CryptographyManager
) : BiometricsAuthenticationManager {

    /**
     * Written by authenticateToEncrypt or authenticateToDecrypt and read later inside the prompt
     * callback, so if both flows run on one instance, the most recent call decides the mode.
     */
    private var readyToEncrypt: Boolean = false
    private val SHARED_PREFERENCE_KEY_CIPHER_TEXT = "shared_preference_key_cipher_text"
    private val SHARED_PREFERENCE_KEY_IV = "shared_preference_key_iv"
    private val SHARED_PREFERENCE_KEY_ACCOUNT_ID = "shared_preference_key_account_id"
    /**
     * The same alias is used to build both ciphers and by deleteInvalidKey, so both flows depend
     * on this one key entry.
     */
    private val secretKeyName: String = "com.cydara.myapplication-casa-device-and-biometric"

    // Joins the account id and the pin in the encrypted payload
    internal val MD5Separator: String by lazy {
        // Computed once, on first use, as a 32-character lowercase hex digest of a fixed string.
        // Decryption takes the text before its first occurrence and the text up to its next
        // occurrence.
        toMD5("com.cydara.myapplication")
    }

    private fun buildPromptInfo(context: Context): BiometricPrompt.PromptInfo {
        // Only BIOMETRIC_STRONG is allowed, so the library requires negative button text. Tapping
        // that button reaches the callback as an authentication error.
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.getString(R.string.biometrics_prompt_title))
            .setSubtitle(context.getString(R.string.biometrics_prompt_description))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .setNegativeButtonText(context.getString(R.string.biometrics_prompt_button))
            .build()
    }

    private fun toMD5(input: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val bytes = input.toByteArray()
        val messageDigest = digest.digest(bytes)
        return toHex(messageDigest)
    }

    /**
     * Each byte is padded to two hex digits, so 0x0A becomes "0a" and the byte -1 becomes "ff".
     */
    private fun toHex(bytes: ByteArray): String {
        return bytes.joinToString("") {
            "%02x".format(it)
        }
    }

    override fun doBiometricsForEncryption(
        activity: FragmentActivity,
        id: String,
        pin: String,
        listener: BiometricsAuthenticationManager.BiometricsAuthenticationListener
    ) {

        // Built before the prompt starts and captured by the callback, so the text that is
        // encrypted is fixed when this method is called.
        val data = "$id$MD5Separator$pin"
        val biometricPrompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence
                ) {
                    super.onAuthenticationError(errorCode, errString)
                    listener.onAuthenticationError(errorCode, errString.toString())
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    // Writes the ciphertext and IV before the account id is stored and before the
                    // listener hears of success. It throws if the result carries no CryptoObject,
                    // and then neither of those later steps runs.
                    processData(activity, data, result.cryptoObject)
                    setAccountId(activity, id)
                    listener.onAuthenticationSuccess(id, pin)
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    // Called for a rejected attempt while the prompt stays open, so the listener
                    // may receive it several times before a final success or error.
                    listener.onAuthenticationFailure()
                }
            }
        )

        // Only exceptions thrown while the cipher is set up or the prompt is started are caught
        // here; exceptions thrown later in the callbacks are not.
        try {
            authenticateToEncrypt(secretKeyName, biometricPrompt, buildPromptInfo(activity))
        } catch (e: Exception) {
            if (e is KeyPermanentlyInvalidatedException) {
                deleteInvalidKey()
                listener.onKeyPermanentlyInvalidated()
            } else {
                listener.onUnknownException()
            }
        }
    }

    override fun doBiometricsForDecryption(
        activity: FragmentActivity,
        listener: BiometricsAuthenticationManager.BiometricsAuthenticationListener
    ) {

        val biometricPrompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence
                ) {
                    super.onAuthenticationError(errorCode, errString)
                    listener.onAuthenticationError(errorCode, errString.toString())
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    // The empty string is never used, because the decryption branch of processData
                    // ignores its data argument.
                    val decryptedData = processData(activity, "", result.cryptoObject)
                    // For example, "42" + separator + "1234" splits into ["42", "1234"], which
                    // gives id "42" and pin "1234".
                    val id = decryptedData.split(MD5Separator)[0]
                    val pin = decryptedData.split(MD5Separator)[1]
                    listener.onAuthenticationSuccess(id, pin)
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    listener.onAuthenticationFailure()
                }
            }
        )

        try {
            authenticateToDecrypt(activity, secretKeyName, biometricPrompt, buildPromptInfo(activity))
        } catch (e: Exception) {
            if (e is KeyPermanentlyInvalidatedException) {
                deleteInvalidKey()
                listener.onKeyPermanentlyInvalidated()
            } else {
                listener.onUnknownException()
            }
        }
    }

    private fun deleteInvalidKey() {
        // The AndroidKeyStore is loaded with a null parameter before the alias entry is removed.
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        keyStore.deleteEntry(secretKeyName)
    }

    private fun authenticateToEncrypt(
        secretKeyName: String,
        biometricPrompt: BiometricPrompt,
        promptInfo: BiometricPrompt.PromptInfo
    ) {
        readyToEncrypt = true
        val cipher = cryptographyManager.getInitializedCipherForEncryption(secretKeyName)
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    private fun authenticateToDecrypt(
        context: Context,
        secretKeyName: String,
        biometricPrompt: BiometricPrompt,
        promptInfo: BiometricPrompt.PromptInfo
    ) {
        readyToEncrypt = false
        // The IV must be the one saved by the last encryption. If none was stored, the empty
        // default decodes to an empty array.
        val initializationVector = loadIV(context)
        val cipher = cryptographyManager.getInitializedCipherForDecryption(
            secretKeyName,
            initializationVector
        )
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    internal fun processData(
        context: Context,
        data: String,
        cryptoObject: BiometricPrompt.CryptoObject?
    ): String {
        return if (readyToEncrypt) {
            // On encryption, the returned string is the raw ciphertext read as UTF-8, and the
            // success callback ignores it.
            val encryptedData = cryptographyManager.encryptData(data, cryptoObject?.cipher!!)
            val cipherText = encryptedData.ciphertext
            saveCipherText(context, cipherText)
            // The IV is stored next to the ciphertext because decryption needs that same IV before
            // it can build its cipher.
            saveIV(context, encryptedData.initializationVector)
            String(cipherText, Charset.forName("UTF-8"))
        } else {
            val encryptedData = loadCipherText(context)
            // Decrypts whatever ciphertext is stored now, so it must match the IV that was loaded
            // when this prompt started.
            cryptographyManager.decryptData(encryptedData, cryptoObject?.cipher!!)
        }
    }

    override fun setAccountId(context: Context, accountId: String) {
        val editor = getSharedPreferences(context).edit()
        editor.putString(SHARED_PREFERENCE_KEY_ACCOUNT_ID, accountId)
        // apply makes the value visible to later reads through these preferences at once and
        // writes it to disk in the background.
        editor.apply()
    }

    override fun getAccountId(context: Context): String {
        return getSharedPreferences(context).getString(SHARED_PREFERENCE_KEY_ACCOUNT_ID, "") ?: ""
    }

    override fun saveCipherText(context: Context, cipherText: ByteArray) {
        val editor = getSharedPreferences(context).edit()
        editor.putString(
            SHARED_PREFERENCE_KEY_CIPHER_TEXT,
            Base64.encodeToString(cipherText, Base64.DEFAULT)
        )
        editor.apply()
    }

    override fun loadCipherText(context: Context): ByteArray {
        // A missing entry falls back to "", which decodes to an empty byte array.
        return Base64.decode(
            getSharedPreferences(context).getString(SHARED_PREFERENCE_KEY_CIPHER_TEXT, ""),
            Base64.DEFAULT
        )
    }

    override fun saveIV(context: Context, iv: ByteArray) {
        val editor = getSharedPreferences(context).edit()
        editor.putString(
            SHARED_PREFERENCE_KEY_IV,
            Base64.encodeToString(iv, Base64.DEFAULT)
        )
        editor.apply()
    }

    override fun loadIV(context: Context): ByteArray {
        return Base64.decode(
            getSharedPreferences(context).getString(SHARED_PREFERENCE_KEY_IV, ""),
            Base64.DEFAULT
        )
    }
}
