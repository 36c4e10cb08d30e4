/*
 * Runs the login page in a WebView and checks each navigation against the model's marker
 * addresses. A link that contains successUrl or cancelUrl sets RESULT_OK on the host, with a
 * resultState extra of Success or Failure, and finishes the host. Links listed in outAppUrls open
 * in an outside app through ACTION_VIEW. Page start and finish show and hide a progress bar. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.login.presentation

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.cydara.casaFramework.activation.mobile.databinding.FragmentLoginBinding
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.model.WebViewUrlModel

class LoginFragment : Fragment() {

    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so late callbacks use _binding
     * instead.
     */
    private val binding: FragmentLoginBinding get() = _binding!!

    /**
     * This is null when no arguments were set; then no page loads and no link is matched.
     */
    private val webViewUrlModel: WebViewUrlModel? by lazy {
        arguments?.getParcelable<WebViewUrlModel>(ARGS_WEBVIEW_URL_MODEL)
    }

    val viewModel: LoginViewModel by viewModels()

    /**
     * Both states are returned with RESULT_OK, so the caller has to read the resultState extra to
     * tell them apart.
     */
    enum class ResultState {
        Success, Failure
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.webview.settings.apply {
            setSupportZoom(true)
            builtInZoomControls = true
            javaScriptEnabled = true
        }

        binding.webview.webViewClient = object : WebViewClient() {

            // The order of checks matters: success first, then cancel, then out-of-app. For
            // example, with successUrl "/done", the link "…/auth/done?code=1" matches as a
            // substring and yields Success. Returning true stops the WebView from loading that
            // link. Out-of-app links need an exact match in the list.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.d("DevCheck", "shouldOverrideUrlLoading url: ${url}")
                url?.run {
                    webViewUrlModel?.run {
                        when {
                            contains(successUrl) -> {
                                finishWithSetResult(ResultState.Success)
                                return true
                            }
                            contains(cancelUrl) -> {
                                finishWithSetResult(ResultState.Failure)
                                return true
                            }
                            outAppUrls.contains(url) -> {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                return true
                            }
                        }
                    }
                }

                // Links that match nothing fall through to the default handling, which lets the
                // WebView load them.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.d("DevCheck", "onPageStarted  url:${url}")

                // A safe call, because this callback may arrive after onDestroyView has cleared
                // the binding.
                _binding?.progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d("DevCheck", "onPageFinished   url:${url}")

                _binding?.progressBar?.visibility = View.GONE
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }
        }

        // Inside run, url refers to the model's start address, not to any field of the fragment.
        webViewUrlModel?.run {
            binding.webview.loadUrl(url)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    private fun finishWithSetResult(state: ResultState) {
        // When the fragment is detached, activity is null and no result is set.
        activity?.let { activity ->
            val returnIntent = Intent()
            returnIntent.putExtra("resultState", state)
            activity.setResult(Activity.RESULT_OK, returnIntent)
            activity.finish()
        }
    }

    companion object {

        const val ARGS_WEBVIEW_URL_MODEL = "args_webview_url_model"

        fun newInstance(model: WebViewUrlModel) =
            LoginFragment()
                .apply {
                    arguments = Bundle().apply { putParcelable(ARGS_WEBVIEW_URL_MODEL, model) }
                }
        /**
         * LoginActivity uses this tag to find an existing fragment before it creates a new one.
         */
        val TAG : String = this::class.java.simpleName
    }
}
