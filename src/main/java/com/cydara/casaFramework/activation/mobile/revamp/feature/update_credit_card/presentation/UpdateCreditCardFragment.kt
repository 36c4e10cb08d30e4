package com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.presentation

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.cydara.casaFramework.activation.mobile.databinding.FragmentInAppWebBinding
import com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.data.repository.UpdateCreditCardRepositoryImpl
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog

/**
 * Fetches a temporary token, then shows the credit card update page for it. The page's success
 * callback URL ends the activity with RESULT_OK, its back callback URL with RESULT_CANCELED.
 */
internal class UpdateCreditCardFragment : Fragment() {

    private var _binding: FragmentInAppWebBinding? = null
    private val binding get() = _binding!!
    private val viewModel: UpdateCreditCardViewModel by viewModels()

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
        viewModel.webViewInfoLiveData.observe(viewLifecycleOwner) { info ->
            binding.webview.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return when {
                        url == null -> false
                        url.startsWith(info.successCallbackUrl) -> finishWithResult(Activity.RESULT_OK)
                        url.startsWith(info.callbackUrl) -> finishWithResult(Activity.RESULT_CANCELED)
                        else -> false
                    }
                }
            }
            binding.webview.loadUrl(info.urlWithToken)
        }
        viewModel.errorCodeLiveData.observe(viewLifecycleOwner) { code ->
            MyAlertDialog(activity, code ?: "general_error", object : MyAlertDialog.Callback {
                override fun onClickOKButton() {
                    finishWithResult(Activity.RESULT_CANCELED)
                }

                override fun onClickCancelButton() {
                }
            })
        }
        if (savedInstanceState == null) {
            viewModel.getWebViewInfo(UpdateCreditCardRepositoryImpl(requireContext()))
        }
    }

    private fun finishWithResult(resultCode: Int): Boolean {
        activity?.run {
            setResult(resultCode)
            finish()
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        val TAG: String = UpdateCreditCardFragment::class.java.simpleName

        fun newInstance(): UpdateCreditCardFragment = UpdateCreditCardFragment()
    }
}
