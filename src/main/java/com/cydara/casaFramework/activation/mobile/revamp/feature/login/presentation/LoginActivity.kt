/*
 * Hosts the login web flow and returns its outcome to the caller. startActivityForLoginWebView
 * packs a WebViewUrlModel into a bundle and starts this activity for a result. onCreate hands that
 * model to a LoginFragment, and the fragment finishes the activity with the result. The title,
 * back-button and back-press overrides are empty, so only the fragment ends this screen.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.login.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragment
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.model.WebViewUrlModel
import com.cydara.sharedLib.activation.activity.BaseActivity

class LoginActivity : BaseActivity() {

    /**
     * If the extra is absent, a model with empty strings and no out-of-app URLs is used in its
     * place.
     */
    private val webViewUrlModel: WebViewUrlModel by lazy {
        intent.getParcelableExtra<WebViewUrlModel>(EXTRAS_WEBVIEW_URL_MODEL) ?:
            WebViewUrlModel(
                successUrl = "",
                cancelUrl = "",
                url = "",
                outAppUrls = mutableListOf()
            )
    }

    private val fragment: LoginFragment by lazy {
        supportFragmentManager.findFragmentByTag(LoginFragment.TAG) as? LoginFragment
            ?: LoginFragment.newInstance(webViewUrlModel)
    }

    companion object {

        const val EXTRAS_WEBVIEW_URL_MODEL = "extras_webview_url_model"
        /**
         * The caller compares this request code in its result callback to recognise the login
         * outcome.
         */
        const val SHOW_LOGIN_WEBVIEW_REQUEST_CODE = 30001

        fun startActivityForLoginWebView(currentActivity: Activity, model: WebViewUrlModel) {
            val options = Intent(currentActivity, LoginActivity::class.java)
            val bundle = Bundle()

            bundle.putParcelable(EXTRAS_WEBVIEW_URL_MODEL, model)
            options.putExtras(bundle)

            currentActivity.startActivityForResult(options, SHOW_LOGIN_WEBVIEW_REQUEST_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        replaceFragment(fragment, R.id.mobile_fragment_container, LoginFragment.TAG)
    }

    override fun setActionBarTitle(titleText: String) {}

    override fun showBackButton(show: Boolean) {}

    override fun showBackButton(drawable: Int) {}

    /**
     * Left empty so that the system back action does nothing while login is in progress.
     */
    override fun onBackPressed() {}
}
