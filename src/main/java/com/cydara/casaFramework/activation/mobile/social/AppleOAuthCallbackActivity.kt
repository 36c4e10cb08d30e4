/*
 * Receives the Apple sign-in redirect, reads state, code, id_token, email and error from the data
 * URI's query, and hands them to AppleLoginHelper.consume, finishing at once without showing
 * anything.
 */
package com.cydara.casaFramework.activation.mobile.social

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class AppleOAuthCallbackActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
        finish()
    }

    /**
     * Covers a redirect delivered to an existing instance; like onCreate, it finishes right after
     * handing off.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
        finish()
    }

    private fun handleIntent(intent: Intent?) {
        // An intent without data is ignored, so any pending sign-in stays unresolved.
        val uri: Uri = intent?.data ?: return
        val state = uri.getQueryParameter("state")
        val code = uri.getQueryParameter("code")
        val idToken = uri.getQueryParameter("id_token")
        val email = uri.getQueryParameter("email")
        val error = uri.getQueryParameter("error")
        AppleLoginHelper.consume(state, code, idToken, email, error)
    }
}
