/*
 * Collects the password for an existing account, plus personal details and agreement choices, then
 * runs a check-password, request-SMS and SMS-verification sequence through a view model shared
 * with the host activity. The next and forget-password buttons call view model methods, and their
 * results come back as states on stateLiveData. A single observer turns each state into a dialog
 * or the next step. PasswordCorrect triggers local validation and then the SMS request, and
 * RequestSMSSuccess posts a navigation state carrying a RegisterRequestModel built from the form.
 * Arguments are expected to be set through newInstance.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.FragmentRegisterWithExistingTvbidBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.handleUrlClickForOutApp
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository.CheckingRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showApiErrorDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showMustAcceptAgreementDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showPasswordIncorrectDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showRegeneratePasswordDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository.ForgetPasswordRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository.RegistrationRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.model.RegisterRequestModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegisterWithTVBIDViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegistrationViewModel
import com.cydara.casaFramework.deviceModel.Utils

class RegisterWithExistingTVBIDFragment : Fragment() {

    private var _binding: FragmentRegisterWithExistingTvbidBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the same instance and its states are shared with the activity and
     * any other fragment that uses activityViewModels.
     */
    private val viewModel: RegisterWithTVBIDViewModel by activityViewModels()

    private val email: String? by lazy { arguments?.getString(ARGS_EMAIL) }
    /**
     * The "" default applies only when the key is absent; if arguments itself is null the value is
     * null. newInstance stores the Int as text, so 12345 becomes "12345".
     */
    private val tvbAccountId: String? by lazy { arguments?.getString(ARGS_TVB_ACCOUNT_ID,"") }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegisterWithExistingTvbidBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding does not outlive the view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.planDetailTopSection.run {
            campaignName.text = viewModel.campaignName
            planDetailButton.setOnClickListener {
                // postValue delivers later on the main thread. The observer below also receives
                // this state but ignores it through its else branch.
                viewModel.stateLiveData.postValue(RegisterWithTVBIDViewModel.State.GoToPlanDetailPage)
            }
        }

        binding.next.setOnClickListener {
            // The outcome arrives asynchronously as a PasswordCorrect, PasswordIncorrect or
            // CheckPasswordApiError state rather than as a return value.
            viewModel.checkPassword(
                email,
                binding.tvbidPasswordEdittext.text?.toString(),
                CheckingRepositoryImpl(requireContext())
            )
        }

        binding.agreeTvbTncPolicy.handleUrlClickForOutApp(
            requireActivity(),
            getString(R.string.mytvsuper_terms)
        )

        binding.disagreePromotionCheckbox.handleUrlClickForOutApp(
            requireActivity(),
            getString(R.string.disagree_mytvsuper_marketing_consent)
        )

        // Without an email argument the forget-password button gets no listener and the email text
        // stays unset.
        if (email != null) {
            binding.forgetPasswordButton.setOnClickListener {
                // email is a delegated property, so it cannot be smart-cast after the null check;
                // the lazy value does not change, so !! holds here.
                viewModel.forgetPassword(email!!, ForgetPasswordRepositoryImpl(requireContext()))
            }
            binding.tvbidEmailTextview.text = email
        }

        // Bound to the view lifecycle, so observation stops in onDestroyView. LiveData resends its
        // latest value to a new observer, so a retained state may be handled again when the view
        // is recreated.
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is RegisterWithTVBIDViewModel.State.RegisterWithExistingTVBIDApiError -> {
                    requireActivity().showApiErrorDialog(it.errorCode)
                }
                is RegisterWithTVBIDViewModel.State.RequestSMSApiError -> {
                    requireActivity().showApiErrorDialog(it.errorCode)
                }
                is RegistrationViewModel.State.CheckPasswordApiError -> {
                    requireActivity().showApiErrorDialog(it.errorCode)
                }
                is RegistrationViewModel.State.RegeneratePasswordApiError -> {
                    requireActivity().showApiErrorDialog(it.errorCode)
                }
                is RegistrationViewModel.State.RegeneratePasswordSuccess -> {
                    requireActivity().showRegeneratePasswordDialog(it.email)
                }
                is RegistrationViewModel.State.PasswordIncorrect -> {
                    requireActivity().showPasswordIncorrectDialog()
                }
                is RegistrationViewModel.State.PasswordCorrect -> {
                    // Personal data is validated only after the server accepts the password. If
                    // validation fails, nothing further happens.
                    if (binding.personalDataInputView.isAllPersonalDataValid(requireActivity())) {
                        if (binding.agreeTvbTncPolicy.isChecked) {
                            // call request sms api
                            viewModel.requestSMS(
                                binding.personalDataInputView.mobileNumber.inputValue,
                                RegistrationRepositoryImpl(requireContext())
                            )
                        } else {
                            requireActivity().showMustAcceptAgreementDialog()
                        }
                    }
                }
                is RegisterWithTVBIDViewModel.State.RequestSMSSuccess -> {
                    // Values are read from the form when SMS succeeds, not when next was tapped.
                    // Language is "zh-HK" when Utils.isLanguageZh() is true, else "en". Consent is
                    // the inverse of the disagree checkbox, so a ticked box gives false. The !!
                    // operators throw if the fragment was created without newInstance arguments.
                    viewModel.stateLiveData.postValue(
                        RegisterWithTVBIDViewModel.State.GoToSMSVerificationPage(
                            RegisterRequestModel(
                                viewModel.campaignId,
                                if (Utils.isLanguageZh()) "zh-HK" else "en",
                                !binding.disagreePromotionCheckbox.isChecked,
                                false,
                                tvbAccountId!!,
                                binding.tvbidPasswordEdittext.text.toString(),
                                email!!,
                                "",
                                binding.personalDataInputView.getPersonalDataModel()
                            )
                        )
                    )
                }
                else -> {}
            }
        }
    }

    companion object {
        private const val ARGS_EMAIL = "args_email"
        private const val ARGS_TVB_ACCOUNT_ID = "args_tvb_account_id"
        /**
         * Tag derived from the class name, for identifying this fragment.
         */
        val TAG = RegisterWithExistingTVBIDFragment::class.java.simpleName.toString()
        /**
         * The account id is stored as a String, so the lazy reader above uses getString.
         */
        fun newInstance(email: String, tvbAccountId: Int) = RegisterWithExistingTVBIDFragment().apply {
            arguments = Bundle().apply {
                putString(ARGS_EMAIL, email)
                putString(ARGS_TVB_ACCOUNT_ID, tvbAccountId.toString())
            }
        }
    }
}
