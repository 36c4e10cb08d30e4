/*
 * Declares a two-step scheme for encryption and for decryption. First an initialized Cipher is
 * obtained for a named key, and then that cipher is passed to encryptData or decryptData. The
 * decryption cipher also needs the initialization vector from encryption, so callers must keep it
 * with the cipher text.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.domain

import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.EncryptedData
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

interface CryptographyManager {
    /**
     * Declares the checked exceptions that keystore loading, key lookup and cipher setup can
     * raise, so Java callers must handle them.
     */
    @Throws(
        IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
        KeyStoreException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class,
        UnrecoverableKeyException::class, CertificateException::class, NoSuchPaddingException::class
    )
    fun getInitializedCipherForEncryption(keyName: String): Cipher
    fun encryptData(plaintext: String, cipher: Cipher): EncryptedData
    @Throws(
        IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
        KeyStoreException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class,
        UnrecoverableKeyException::class, CertificateException::class, NoSuchPaddingException::class
    )
    /**
     * The vector must be the one produced when the matching data was encrypted, or decryption will
     * not restore the plaintext.
     */
    fun getInitializedCipherForDecryption(keyName: String, initializationVector: ByteArray): Cipher
    fun decryptData(ciphertext: ByteArray, cipher: Cipher): String
}
