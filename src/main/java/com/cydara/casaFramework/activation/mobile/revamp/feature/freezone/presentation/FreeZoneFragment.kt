/*
 * Shows a free-zone sign-up screen that takes an email, asks the activity-scoped FreeZoneViewModel
 * to check it, and turns each state that comes back into a dialog or a navigation request. The
 * fragment both posts to and observes the view model's stateLiveData. Navigation states such as
 * GoBackToLoginPage have no branch in this fragment's observer. A cookie banner is shown until the
 * user agrees, and the flag for that lives in the shared view model. The view binding is valid
 * only between onCreateView and onDestroyView.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation

import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.FragmentFreeZoneBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.handleUrlClickForOutApp
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository.EmailRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.CheckEmailRegisterViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showApiErrorDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showEmailFormatInvalidDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showEmailVerificationSentDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showHardBouncedEmailDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showNeedEmailVerifyDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showUseExistingAccountLoginDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showUseTVBIDAccountLoginDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.FreeZoneViewModel

class FreeZoneFragment : Fragment() {
    companion object {
        // Simple name of the fragment's class
        val TAG = FreeZoneFragment::class.simpleName.toString()
        /**
         * Attaches an empty argument Bundle, so arguments is non-null even though nothing is read
         * from it.
         */
        fun newInstance(): FreeZoneFragment {
            val fragment = FreeZoneFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: FragmentFreeZoneBinding? = null
    /**
     * Throws a NullPointerException if read outside the view lifecycle, for example by a callback
     * that runs after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so values such as isAcceptedCookies and campaignName outlive
     * this fragment's view and are shared with anything else using the same activity's view model.
     */
    val viewModel by activityViewModels<FreeZoneViewModel>()
    /**
     * Lazy because requireContext throws before the fragment is attached; the repository is built
     * on the first Next click.
     */
    private val emailRepository by lazy { EmailRepositoryImpl(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentFreeZoneBinding.inflate(inflater, container, false).also {
        _binding = it
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so the fragment does not keep a destroyed view alive.
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing here touches the banner when cookies are already accepted, so in that case its
        // visibility comes from the layout.
        if (viewModel.isAcceptedCookies.not()) {
            binding.cookiesContainer.visibility = View.VISIBLE
            binding.cookiesMessage.handleUrlClickForOutApp(requireActivity(),
                getString(R.string.freezone_cookies))

            binding.cookiesButton.apply {
                setOnClickListener {
                    binding.cookiesContainer.visibility = View.GONE
                    // Setting the flag on the shared view model keeps the banner from reappearing
                    // when the view is recreated.
                    viewModel.isAcceptedCookies = true
                }
                // OR keeps the existing paint flags and only adds underlining.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                text = getString(R.string.agree)
            }
        }

        binding.back.setOnClickListener {
            viewModel.stateLiveData.postValue(
                FreeZoneViewModel.State.GoBackToLoginPage
            )
        }
        binding.next.setOnClickListener {
            // The raw field text, possibly null, is passed unchecked; a bad format comes back as
            // an EmailFormatInvalid state.
            viewModel.doCheckEmailRegister(
                binding.emailEditText.text?.toString(),
                accountFullList = false,
                emailRepository = emailRepository
            )
        }
        binding.planDetailTopSection.planDetailButton.setOnClickListener {
            viewModel.stateLiveData.postValue(
                FreeZoneViewModel.State.GoToPlanDetailPage
            )
        }
        binding.planDetailTopSection.campaignName.text = viewModel.campaignName

        // Bound to viewLifecycleOwner so the observer detaches with the view. LiveData hands the
        // latest value to a new observer, so the last state is handled again when the view is
        // recreated.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            Log.d("DevCheck", "FreeZone State: $state")
            // The when is used as a statement, so any state without a branch is ignored here.
            when (state) {
                is CheckEmailRegisterViewModel.State.CheckEmailRegisterApiError -> {
                    apiError(state.errorCode)
                }

                is CheckEmailRegisterViewModel.State.EmailFormatInvalid -> {
                    emailFormatInvalid()
                }

                is CheckEmailRegisterViewModel.State.EmailNotExist -> {
                    emailNotExist()
                }

                is CheckEmailRegisterViewModel.State.EmailPendingToVerify -> {
                    emailPendingToVerify(state.email)
                }

                is CheckEmailRegisterViewModel.State.EmailVerificationSent -> {
                    emailVerificationSent(state.email)
                }

                is CheckEmailRegisterViewModel.State.EmailVerified -> {
                    emailVerified(state.email)
                }

                is FreeZoneViewModel.State.AnyEmailIsVerifiedOrPending -> {
                    // AnyEmailIsVerifiedOrPending and SuperVIP both show the same dialog, whose
                    // action sends the user back to the login page.
                    requireActivity().showUseExistingAccountLoginDialog {
                        viewModel.stateLiveData.postValue(
                            FreeZoneViewModel.State.GoBackToLoginPage
                        )
                    }
                }

                is FreeZoneViewModel.State.SuperVIP -> {
                    requireActivity().showUseExistingAccountLoginDialog {
                        viewModel.stateLiveData.postValue(
                            FreeZoneViewModel.State.GoBackToLoginPage
                        )
                    }
                }

                is FreeZoneViewModel.State.HardBounce -> {
                    requireActivity().showHardBouncedEmailDialog()
                }
            }
        }
    }

    private fun emailFormatInvalid() {
        requireActivity().showEmailFormatInvalidDialog()
    }

    private fun emailNotExist() {
    }

    private fun emailPendingToVerify(email: String) {
        // The resend uses the address carried by the state, not whatever the field holds now.
        requireActivity().showNeedEmailVerifyDialog(onClick = {
                viewModel.resendEmailVerification(emailRepository = EmailRepositoryImpl(requireContext()), email = email)
            }
        )
    }

    private fun emailVerificationSent(email: String) {
        requireActivity().showEmailVerificationSentDialog(email = email
        ) {
            // Confirming the dialog asks for a return to login with this address prefilled.
            viewModel.stateLiveData.postValue(
                FreeZoneViewModel.State.GoBackToLoginPageWithPrefillEmail(
                    email
                )
            )
        }
    }

    private fun emailVerified(
        email: String
    ) {
        // Confirming the dialog asks for a return to login with the verified address prefilled.
        requireActivity().showUseTVBIDAccountLoginDialog(email = email,
            onClick = {
                viewModel.stateLiveData.postValue(
                    FreeZoneViewModel.State.GoBackToLoginPageWithPrefillEmail(
                        email
                    )
                )
            }
        )
    }

    private fun apiError(errorCode: String) {
        requireActivity().showApiErrorDialog(errorCode)
    }
}
