package com.cydara.casaFramework.activation.mobile.revamp.feature.inappweb.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.cydara.casaFramework.activation.mobile.databinding.FragmentInAppWebBinding

/**
 * Loads the page given to newInstance in its web view; links open in the same view.
 */
class InAppWebFragment : Fragment() {

    private var _binding: FragmentInAppWebBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInAppWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = WebViewClient()
        binding.webview.loadUrl(arguments?.getString(ARGS_URL) ?: "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val ARGS_URL = "ARGS_URL"
        val TAG: String = InAppWebFragment::class.java.simpleName

        fun newInstance(url: String): InAppWebFragment {
            return InAppWebFragment().apply {
                arguments = Bundle().also { it.putString(ARGS_URL, url) }
            }
        }
    }
}
