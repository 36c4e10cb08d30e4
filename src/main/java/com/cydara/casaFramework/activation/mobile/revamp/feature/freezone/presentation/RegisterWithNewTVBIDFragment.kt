/*
 * Drives the new-account registration screen along one of two paths, chosen by whether both social
 * provider and ID token arguments are present. On the social path, Next calls the view model's
 * social registration directly once the terms box is ticked. On the email/password path, Next only
 * asks the view model to check the password. The answer comes back through the shared state
 * LiveData. That observer then validates personal data and terms, requests an SMS, and on success
 * posts a navigation state carrying the full registration request.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.FragmentRegisterWithNewTvbidBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.handleTvbMemberPicsClickable
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.handleUrlClickForOutApp
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showApiErrorDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showMustAcceptAgreementDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showPasswordFormatIncorrectDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showPasswordsDoNotMatchDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository.RegisterWithTVBIDRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository.RegistrationRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.model.RegisterRequestModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegisterWithTVBIDViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegistrationViewModel
import com.cydara.casaFramework.deviceModel.Utils
import com.cydara.sharedLib.activation.utils.Sniper

class RegisterWithNewTVBIDFragment : Fragment() {

    private var _binding: FragmentRegisterWithNewTvbidBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Activity-scoped, so states posted to its LiveData reach every observer of the same instance,
     * not just this fragment.
     */
    private val viewModel: RegisterWithTVBIDViewModel by activityViewModels()
    private val email by lazy { arguments?.getString(ARGS_EMAIL) }
    private val socialProvider by lazy { arguments?.getString(ARGS_SOCIAL_PROVIDER) }
    private val socialIdToken by lazy { arguments?.getString(ARGS_SOCIAL_ID_TOKEN) }

    /**
     * Both values must be non-empty; for example, a provider with a null token falls back to the
     * email/password path.
     */
    private val isSocialRegister: Boolean get() = !socialProvider.isNullOrEmpty() && !socialIdToken.isNullOrEmpty()

    companion object {

        private const val ARGS_EMAIL = "args_email"
        private const val ARGS_SOCIAL_PROVIDER = "args_social_provider"
        private const val ARGS_SOCIAL_ID_TOKEN = "args_social_id_token"
        val TAG = RegisterWithNewTVBIDFragment::class.simpleName.toString()

        // Passes null social values, so the created fragment always takes the email/password path.
        fun newInstance(email: String): RegisterWithNewTVBIDFragment {
            return newInstance(email, null, null)
        }

        // Null social values are stored as nulls, which getString later returns as null.
        fun newInstance(email: String, socialProvider: String?, socialIdToken: String?): RegisterWithNewTVBIDFragment {
            val fragment = RegisterWithNewTVBIDFragment()
            val bundle = Bundle()
            bundle.putString(ARGS_EMAIL, email)
            bundle.putString(ARGS_SOCIAL_PROVIDER, socialProvider)
            bundle.putString(ARGS_SOCIAL_ID_TOKEN, socialIdToken)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegisterWithNewTvbidBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep destroyed views reachable after its view
        // is gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.planDetailTopSection.campaignName.text = viewModel.campaignName

        binding.planDetailTopSection.planDetailButton.setOnClickListener {
            // postValue delivers the state asynchronously on the main thread rather than within
            // this click.
            viewModel.stateLiveData.postValue(RegisterWithTVBIDViewModel.State.GoToPlanDetailPage)
        }

        binding.back.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Social registration skips the email, password and personal data forms
        if (isSocialRegister) {
            binding.emailSection.visibility = View.GONE
            binding.passwordSection.visibility = View.GONE
            binding.personalDataSection.visibility = View.GONE
        }

        binding.next.setOnClickListener {
            if (isSocialRegister) {
                if (binding.termsCheckbox.isChecked) {
                    // The empty-string fallback matters only for the email, since isSocialRegister
                    // already guarantees a non-empty provider and token.
                    val account = email ?: ""
                    val provider = socialProvider ?: ""
                    val idToken = socialIdToken ?: ""

                    // Chinese UI language maps to "zh-HK"; every other language sends "en".
                    val lang = if (Utils.isLanguageZh()) {
                        "zh-HK"
                    } else {
                        "en"
                    }

                    viewModel.registerWithNewTVBIDViaSocial(
                        email = account,
                        provider = provider,
                        idToken = idToken,
                        locale = lang,
                        acceptsPromotionalInfo = !binding.disagreeMytvsuperPromotionCheckbox.isChecked,
                        acceptsTelemarketing = !binding.disagreeTvbidPromotionCheckbox.isChecked,
                        registerWithTVBIDRepository = RegisterWithTVBIDRepositoryImpl(requireContext())
                    )
                } else {
                    requireActivity().showMustAcceptAgreementDialog()
                }
            } else {
                // Email and password registration
                viewModel.checkNewPassword(
                    password = binding.createTvbidPasswordEdittext.text?.toString(),
                    reconfirmPassword = binding.reconfirmTvbidPasswordEdittext.text?.toString()
                )
            }
        }


        binding.termsCheckbox.handleUrlClickForOutApp(requireActivity(), getString(R.string.tvbid_and_mytvsuper_terms))
        binding.disagreeMytvsuperPromotionCheckbox.handleUrlClickForOutApp(requireActivity(), getString(R.string.disagree_mytvsuper_marketing_consent))
        binding.disagreeTvbidPromotionCheckbox.handleTvbMemberPicsClickable(requireActivity(), Sniper.getSniperString(requireContext(), R.string.registerForm_tvbID_mktConsent))
        binding.createTvbidEmailTextview.text = email

        // The observer is tied to the view lifecycle, so it stops before the binding is cleared. A
        // newly attached observer also receives the LiveData's current value, so the last state is
        // handled again when the view is recreated.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->

            if (state is RegisterWithTVBIDViewModel.State.RequestSMSApiError) {
                requireActivity().showApiErrorDialog(state.errorCode)
            } else if (state is RegistrationViewModel.State.PasswordFormatIncorrect) {
                requireActivity().showPasswordFormatIncorrectDialog()
            } else if (state is RegistrationViewModel.State.PasswordsDoNotMatch) {
                requireActivity().showPasswordsDoNotMatchDialog()
            } else if (state is RegistrationViewModel.State.PasswordCorrect) {
                // Personal data is validated only after the password passes, so password dialogs
                // always take precedence over personal-data problems.
                if (binding.personalDataInputView.isAllPersonalDataValid(requireActivity())) {
                    if (binding.termsCheckbox.isChecked) {
                        // The mobile number comes from the personal-data view's input, and the
                        // verification request goes through a repository created here.
                        viewModel.requestSMS(
                            mobileNumber = binding.personalDataInputView.mobileNumber.inputValue,
                            registrationRepository = RegistrationRepositoryImpl(requireContext())
                        )
                    } else {
                        requireActivity().showMustAcceptAgreementDialog()
                    }
                }
            } else if (state is RegisterWithTVBIDViewModel.State.RequestSMSSuccess) {
                // Uses the same locale rule as the social path.
                val lang = if (Utils.isLanguageZh()) "zh-HK" else "en"

                // Instead of navigating directly, the fragment re-posts a navigation state on the
                // shared LiveData, so the navigation is handled by whoever observes that state.
                viewModel.stateLiveData.postValue(
                    RegisterWithTVBIDViewModel.State.GoToSMSVerificationPage(
                        RegisterRequestModel(
                            campaignId = viewModel.campaignId,
                            locale = lang,
                            acceptsPromotionalInfo = !binding.disagreeMytvsuperPromotionCheckbox.isChecked,
                            acceptsTelemarketing = !binding.disagreeTvbidPromotionCheckbox.isChecked,
                            tvbAccountPassword = binding.createTvbidPasswordEdittext.text.toString(),
                            email = email!!,
                            verificationCode = "",
                            personalDataModel = binding.personalDataInputView.getPersonalDataModel()
                        )
                    )
                )
            }

        }

    }

}
