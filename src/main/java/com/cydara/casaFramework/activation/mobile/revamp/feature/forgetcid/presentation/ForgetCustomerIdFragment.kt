/*
 * Shows the email-entry page of the forgot-customer-ID flow and turns the outcome of an email
 * check into dialogs. Tapping next hands the typed email to the shared view model, whose result
 * comes back as a state on stateLiveData. Dialog buttons and the back button post navigation
 * states to that same LiveData, and the host activity observes it to finish. The binding and the
 * observer live only as long as the fragment's view.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.presentation

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.cydara.casaFramework.activation.mobile.databinding.FragmentForgetCustomerIdBinding
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository.EmailRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.CheckEmailRegisterViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showApiErrorDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showEmailFormatInvalidDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showEmailNotExistDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showEmailVerificationSentDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showNeedEmailVerifyDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showUseEmailLoginDialog

class ForgetCustomerIdFragment : Fragment() {

    companion object {
        // Simple name of the companion object's class
        val TAG = this::class.simpleName
    }

    private var _binding: FragmentForgetCustomerIdBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    val viewModel by activityViewModels<ForgetCustomerIdViewModel>()

    private val emailRepository by lazy {
        EmailRepositoryImpl(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        _binding = FragmentForgetCustomerIdBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment can outlive its view on the back stack and must not keep
        // the old view tree.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.back.setOnClickListener {
            // postValue delivers later on the main thread, and the activity then finishes without
            // setting a result.
            viewModel.stateLiveData.postValue(ForgetCustomerIdViewModel.State.GoBackToLoginPage)
        }
        binding.next.setOnClickListener {
            // text?.toString() passes null when the field has no text, so doCheckEmailRegister
            // gets the raw, possibly empty input.
            viewModel.doCheckEmailRegister(
                email = binding.emailEditText.text?.toString(),
                accountFullList = true,
                emailRepository = emailRepository
            )
        }

        // Tied to viewLifecycleOwner so the observer goes away with the view; a new observer gets
        // the current value at once, which was already handled and is skipped.
        val handledState = viewModel.stateLiveData.value
        var skipHandledState = handledState != null
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            // Only the first delivery is checked, so a state posted later still passes even if it
            // is the same object. For example, when the page comes back from the multi-account
            // page, its view is rebuilt, and the dialog state already shown is not shown again.
            if (skipHandledState) {
                skipHandledState = false
                if (it === handledState) return@observe
            }
            Log.d("DevCheck", "ForgetCustomerId State: " + it)
            // The LiveData carries states of both view model types; navigation states fall into
            // the empty else branch because the activity handles them.
            when (it) {
                is CheckEmailRegisterViewModel.State.CheckEmailRegisterApiError -> {
                    // Both error kinds show the same dialog with the code from the failed call.
                    apiError(it.errorCode)
                }
                is ForgetCustomerIdViewModel.State.ResendBossIdByEmailApiError -> {
                    apiError(it.errorCode)
                }
                is CheckEmailRegisterViewModel.State.EmailFormatInvalid -> {
                    emailFormatInvalid()
                }
                is CheckEmailRegisterViewModel.State.EmailNotExist -> {
                    emailNotExist()
                }
                is CheckEmailRegisterViewModel.State.EmailPendingToVerify -> {
                    emailPendingToVerify(it.email)
                }
                is CheckEmailRegisterViewModel.State.EmailVerificationSent -> {
                    emailVerificationSent(it.email)
                }
                is CheckEmailRegisterViewModel.State.EmailVerified -> {
                    emailVerified(it.email)
                }

                else -> {

                }
            }
        }
    }

    private fun emailFormatInvalid() {
        requireActivity().showEmailFormatInvalidDialog()

    }

    private fun emailNotExist() {
        requireActivity().showEmailNotExistDialog()
    }

    private fun emailPendingToVerify(email: String) {
        // The dialog button asks the view model to resend the verification mail for this email
        // through a new repository.
        requireActivity().showNeedEmailVerifyDialog(onClick = {
                viewModel.resendEmailVerification(EmailRepositoryImpl(requireContext()), email)
            }
        )
    }

    private fun emailVerificationSent(email: String) {
        // This dialog and the verified one both post the prefill state, so the activity returns
        // this email to the login page.
        requireActivity().showEmailVerificationSentDialog(email = email,
            onClick = {
                viewModel.stateLiveData.postValue(ForgetCustomerIdViewModel.State.GoBackToLoginPageWithPrefillEmail(email))
            }
        )
    }

    private fun emailVerified(email: String) {
        requireActivity().showUseEmailLoginDialog(email = email,
            onClick = {
                viewModel.stateLiveData.postValue(ForgetCustomerIdViewModel.State.GoBackToLoginPageWithPrefillEmail(email))
            }
        )
    }

    private fun apiError(errorCode: String) {
        requireActivity().showApiErrorDialog(errorCode)
    }
}
