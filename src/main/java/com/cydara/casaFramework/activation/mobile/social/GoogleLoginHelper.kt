/*
 * Runs Google sign-in through Credential Manager for a fragment and reports the result to a
 * SocialLoginCallback. startSignIn builds a request holding a Sign in with Google option with a
 * fresh nonce, then asks for a credential inside the fragment's lifecycle scope. A Google ID token
 * credential becomes an id, a token and names read from the token payload. Each failure type is
 * mapped to onCancelled or onFailure. Because the coroutine is tied to the fragment's lifecycle,
 * it is cancelled when that lifecycle is destroyed, and the callback is then not called.
 */
package com.cydara.casaFramework.activation.mobile.social

import android.util.Base64
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.cydara.sharedLib.activation.Constants
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.security.MessageDigest
import java.util.UUID
import kotlin.text.Charsets

class GoogleLoginHelper(
    private val fragment: Fragment,
    private val callback: SocialLoginCallback
) {
    companion object {
        private const val TAG = "GoogleLoginHelper"
    }

    fun startSignIn() {
        // requireContext throws if the fragment is not attached, so startSignIn must be called
        // while it is.
        val context = fragment.requireContext()
        val credentialManager = CredentialManager.create(context)

        val serverClientId = Constants.getGoogleServerClientId()

        val signInWithGoogleOption = GetSignInWithGoogleOption.Builder(serverClientId)
            .setNonce(generateNonce())
            .build()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()

        // getCredential suspends while the system sign-in UI is shown, so it runs in a coroutine
        // rather than blocking the caller.
        fragment.lifecycleScope.launch {
            try {
                val result = credentialManager.getCredential(context = context, request = request)
                val credential = result.credential

                // Only a custom credential of the Google ID token type is accepted; any other
                // credential goes to onFailure.
                if (credential is CustomCredential &&
                    credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                        val logInfo = buildString {
                            append("id=").append(googleIdTokenCredential.id)
                            append("\ndisplayName=").append(googleIdTokenCredential.displayName)
                            append("\nphoneNumber=").append(googleIdTokenCredential.phoneNumber)
                            append("\nprofilePictureUri=").append(googleIdTokenCredential.profilePictureUri)
                        }
                        Log.e(TAG, "Google sign-in success:\n$logInfo")
                        // Try to extract name info from the ID token payload
                        val (first, last) = parseNamesFromJwt(googleIdTokenCredential.idToken)
                        // The credential's id is passed in the email slot of onSuccess, with the
                        // raw ID token as the token.
                        callback.onSuccess(googleIdTokenCredential.id, googleIdTokenCredential.idToken, first, last)
                    } catch (e: GoogleIdTokenParsingException) {
                        Log.e(TAG, "Failed to parse GoogleIdTokenCredential", e)
                        callback.onFailure(e.message ?: "Token parse error")
                    }
                } else {
                    Log.e(TAG, "Unexpected credential type: ${credential.type}")
                    callback.onFailure("Unexpected credential type")
                }
            } catch (e: GetCredentialCancellationException) {
                Log.d(TAG, "Google sign-in cancelled")
                callback.onCancelled()
            } catch (e: NoCredentialException) {
                Log.e(TAG, "No Google credentials available on device", e)
                callback.onFailure("No Google account available on this device")
            } catch (e: GetCredentialException) {
                Log.e(TAG, "Google sign-in failed: ${e.type}", e)
                callback.onFailure("Google sign-in failed (${e.type})")
            } catch (e: Exception) {
                // Coroutine cancellation is rethrown so it propagates instead of being reported as
                // a sign-in failure.
                if (e is CancellationException) throw e
                Log.e(TAG, "Google sign-in unexpected error", e)
                callback.onFailure(e.message ?: "Unknown error")
            }
        }
    }

    /**
     * Hashes a random UUID with SHA-256 and hex-encodes each of the 32 bytes as two lowercase
     * digits, giving a new 64-character string on every call.
     */
    private fun generateNonce(): String {
        // Generate a random nonce (hashed)
        val raw = UUID.randomUUID().toString()
        val digest = MessageDigest.getInstance("SHA-256")
        return digest.digest(raw.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }

    /**
     * Decodes the JWT's second segment as URL-safe Base64 without padding and reads given_name and
     * family_name. Any decoding or JSON error logs a warning and returns two nulls, so name
     * parsing never aborts the sign-in.
     */
    private fun parseNamesFromJwt(jwt: String): Pair<String?, String?> {
        return try {
            val parts = jwt.split(".")
            // A token with no dot has nothing to decode and yields two nulls.
            if (parts.size < 2) return null to null
            val payloadJson = String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP), Charsets.UTF_8)
            val payload = JSONObject(payloadJson)
            // A missing or empty name becomes null, e.g. a payload with given_name "Ann" and
            // family_name "" gives ("Ann", null).
            val given = payload.optString("given_name", null)?.takeIf { it.isNotEmpty() }
            val family = payload.optString("family_name", null)?.takeIf { it.isNotEmpty() }
            given to family
        } catch (e: Exception) {
            Log.w(TAG, "parseNamesFromJwt failed: ${e.message}")
            null to null
        }
    }
}
