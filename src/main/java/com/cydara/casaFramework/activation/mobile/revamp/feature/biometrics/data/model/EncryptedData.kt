package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model

/**
 * A cipher text and the IV that decrypts it.
 */
class EncryptedData(val ciphertext: ByteArray, val initializationVector: ByteArray)
