/*
 * Runs the unsubscription flow in a WebView. It loads the model's url with JavaScript and zoom
 * enabled and shows a progress bar while each page loads. It also watches navigation for the
 * fallback URL. When a requested URL contains fallbackUrl, the load is cancelled and the host
 * activity finishes with RESULT_OK. The binding exists only between onCreateView and
 * onDestroyView, so late callbacks use the nullable field.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.presentation

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.cydara.casaFramework.activation.mobile.databinding.FragmentUnsubscriptionBinding
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.domain.model.UnsubscriptionModel

class UnsubscriptionFragment : Fragment() {

    private var _binding: FragmentUnsubscriptionBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val unsubscriptionModel by lazy {
        arguments?.getParcelable<UnsubscriptionModel>(ARGS_UNSUBSCRIPTION_MODEL)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentUnsubscriptionBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webview.settings.run {
            setSupportZoom(true)
            builtInZoomControls = true
            javaScriptEnabled = true
        }
        binding.webview.webViewClient = object : WebViewClient() {
            // Matching is by substring, so a URL that embeds fallbackUrl with an extra path or
            // query still ends the flow, and returning true stops the WebView from loading it. A
            // null url or a missing model falls through to default handling.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.d("UnsubscribeLog", "shouldOverrideUrlLoading url: $url")
                url?.let {
                    if (unsubscriptionModel?.let {
                        url.contains(
                                it.fallbackUrl
                            )
                        } == true) {
                        finishWithSetResult()
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.d("UnsubscribeLog", "onPageStarted  url:$url")
                // Safe call because page callbacks can arrive after onDestroyView has cleared the
                // binding.
                _binding?.progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d("UnsubscribeLog", "onPageFinished   url:$url")
                _binding?.progressBar?.visibility = View.GONE
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)

            }
        }

        // Nothing is loaded when the arguments hold no model.
        unsubscriptionModel?.let {
            binding.webview.loadUrl(it.url)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the views be released while the fragment instance lives on.
        _binding = null
    }

    /**
     * Sets RESULT_OK before finish so the starting activity receives it. Does nothing if the
     * fragment is detached.
     */
    private fun finishWithSetResult() {
        activity?.run {
            this.setResult(Activity.RESULT_OK, Intent())
            this.finish()
        }
    }

    companion object {
        const val ARGS_UNSUBSCRIPTION_MODEL = "ARGS_UNSUBSCRIPTION_MODEL"
        val TAG = this::class.java.simpleName

        fun newInstance(
            unsubscriptionModel: UnsubscriptionModel
        ): UnsubscriptionFragment {
            return UnsubscriptionFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable(
                        ARGS_UNSUBSCRIPTION_MODEL,
                        unsubscriptionModel
                    )
                }
            }
        }
    }
}
