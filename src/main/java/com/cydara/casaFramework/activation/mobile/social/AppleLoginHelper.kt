/*
 * Runs Apple sign-in in a Custom Tab and completes it when the redirect comes back. startSignIn
 * creates a random state and stores it with the callback in companion fields that every instance
 * shares, then opens the authorize URL. consume is called with the redirect's parameters; it takes
 * and clears that pending pair, then reports cancellation, failure or success to the callback.
 * Only one sign-in can be pending at a time, because a second startSignIn replaces the earlier
 * callback and state. consume only acts after startSignIn, and with no pending callback it returns
 * without doing anything.
 */
package com.cydara.casaFramework.activation.mobile.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import com.cydara.sharedLib.activation.Constants
import java.util.UUID

class AppleLoginHelper(private val context: Context) {
    companion object {
        private const val TAG = "AppleLoginHelper"
        private const val AUTHORIZE_URL = "https://appleid.apple.com/auth/authorize"

        /**
         * Kept in the companion so the callback activity can reach it without a helper instance;
         * Volatile makes a write on one thread visible on another.
         */
        @Volatile
        private var pendingCallback: SocialLoginCallback? = null

        @Volatile
        private var pendingState: String? = null

        /**
         * Called by AppleOAuthCallbackActivity to complete sign-in
         */
        fun consume(
            state: String?,
            code: String?,
            idToken: String?,
            email: String?,
            error: String?
        ) {
            val cb = pendingCallback
            if (cb == null) return

            // Both fields are cleared before any outcome is reported, so each pending sign-in
            // completes at most once and a repeated redirect finds no callback.
            val expectedState = pendingState
            pendingCallback = null
            pendingState = null

            // Error handling
            if (!error.isNullOrEmpty()) {
                Log.e(TAG, "Apple sign-in returned error: $error")
                // Only this error value counts as a user cancel; any other non-empty error goes to
                // onFailure as the raw string.
                if (error == "user_cancelled_authorize") {
                    cb.onCancelled()
                } else {
                    cb.onFailure(error)
                }
                return
            }

            // State validation
            if (expectedState == null || state != expectedState) {
                Log.e(TAG, "Apple sign-in state mismatch")
                cb.onFailure("State mismatch")
                return
            }

            // The id token is preferred; if it is absent, the code is passed on as the token, e.g.
            // idToken null and code "c1" gives token "c1".
            val token = idToken ?: code
            if (token.isNullOrEmpty()) {
                cb.onFailure("Missing id_token from Apple response")
                return
            }

            val logInfo = buildString {
                append("email=").append(email ?: "")
                append("\nstate=").append(state)
            }
            Log.e(TAG, "Apple sign-in success:\n$logInfo")

            // A missing email becomes an empty string, and both name arguments are always null for
            // Apple.
            cb.onSuccess(email ?: "", token, null, null)
        }
    }

    fun startSignIn(callback: SocialLoginCallback) {
        // The random state ties the redirect to this request; consume rejects any other value.
        val state = UUID.randomUUID().toString()
        pendingCallback = callback
        pendingState = state

        val uri = Uri.parse(AUTHORIZE_URL).buildUpon()
            .appendQueryParameter("client_id", Constants.getAppleClientId())
            .appendQueryParameter("redirect_uri", Constants.getAppleRedirectUri())
            .appendQueryParameter("response_type", "code id_token")
            .appendQueryParameter("scope", "name email")
            .appendQueryParameter("response_mode", "form_post")
            .appendQueryParameter("state", state)
            .build()

        val customTabsIntent = CustomTabsIntent.Builder().build()
        // If context is not an Activity (e.g. application context), add FLAG_ACTIVITY_NEW_TASK
        if (context !is Activity) {
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            customTabsIntent.launchUrl(context, uri)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to launch Chrome Custom Tabs", e)
            pendingCallback = null
            pendingState = null
            callback.onFailure(e.message ?: "Failed to open browser")
        }
    }
}
