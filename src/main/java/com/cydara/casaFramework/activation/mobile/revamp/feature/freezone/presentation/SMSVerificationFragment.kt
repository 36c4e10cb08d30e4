/*
 * Shows the SMS step of a registration flow: the user types a code, can ask for a new one, and
 * once the code is verified the registration is submitted with that code attached. Button handlers
 * call the activity-scoped RegisterWithTVBIDViewModel, passing repositories built from the current
 * context. Results return as states on stateLiveData, and one observer turns them into dialogs,
 * button changes, countdown text or the final registration call. The RegisterRequestModel comes
 * from the arguments bundle filled by newInstance and gets the verified code written into it.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.FragmentSmsVerificationBinding
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showApiErrorDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showNeedInputSMSCodeDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository.RegisterWithTVBIDRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository.RegistrationRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.model.RegisterRequestModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegisterWithTVBIDViewModel

class SMSVerificationFragment : Fragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView; the binding getter throws if it
     * is read outside that window.
     */
    private var _binding: FragmentSmsVerificationBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so its state and countdown outlive this fragment's view and are
     * shared with anything else in the same activity.
     */
    private val viewModel: RegisterWithTVBIDViewModel by activityViewModels()

    /**
     * Read once from the arguments; it is null if the fragment was built without newInstance, and
     * then both button handlers do nothing.
     */
    private val registerRequestModel: RegisterRequestModel? by lazy {
        arguments?.getParcelable<RegisterRequestModel>(ARGS_REGISTER_REQUEST_MODEL)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSmsVerificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references. The countdown branch reads _binding with safe calls so a late
        // tick after this point does not throw.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.planDetailTopSection.campaignName.text = viewModel.campaignName

        binding.planDetailTopSection.planDetailButton.setOnClickListener {
            // This fragment's own observer ignores this state through the else branch.
            viewModel.stateLiveData.postValue(RegisterWithTVBIDViewModel.State.GoToPlanDetailPage)
        }

        binding.resendButton.setOnClickListener {
            registerRequestModel?.personalDataModel?.let { personalData ->
                disableResendButton()
                val registrationRepositoryImpl = RegistrationRepositoryImpl(context = requireContext())
                viewModel.requestSMS(mobileNumber = personalData.mobileNumber, registrationRepository = registrationRepositoryImpl)
            }
        }

        binding.nextButton.setOnClickListener {
            registerRequestModel?.personalDataModel?.let { personalData ->
                viewModel.doVerifySMS(
                    mobileNumber = personalData.mobileNumber,
                    verificationCode = binding.verificationCodeEdittext.text?.toString() ?: "",
                    registrationRepository = RegistrationRepositoryImpl(context = requireContext())
                )
                // Blocks a second submission until an outcome arrives: every error state and
                // SMSCodeIsEmpty turn it back on, while VerifySMSSuccess does not.
                setEnableNextButton(false)
            }
        }

        // The ViewModel is activity-scoped, so LiveData hands each new view observer its latest
        // state right away.
        // The state present before observing is the replayed one; it is not acted on again.
        var replayedState = viewModel.stateLiveData.value
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            val isReplay = replayedState != null && state === replayedState
            replayedState = null
            when (state) {
                is RegisterWithTVBIDViewModel.State.RegisterWithExistingTVBIDApiError -> {
                    requireActivity().showApiErrorDialog(state.errorCode)
                    setEnableNextButton(true)
                }
                is RegisterWithTVBIDViewModel.State.RegisterWithNewTVBIDApiError -> {
                    requireActivity().showApiErrorDialog(state.errorCode)
                    setEnableNextButton(true)
                }
                is RegisterWithTVBIDViewModel.State.RequestSMSApiError -> {
                    enableResendButton()
                    requireActivity().showApiErrorDialog(state.errorCode)
                }
                is RegisterWithTVBIDViewModel.State.VerifySMSApiError -> {
                    requireActivity().showApiErrorDialog(state.errorCode)
                    setEnableNextButton(true)
                }
                is RegisterWithTVBIDViewModel.State.SMSCodeIsEmpty -> {
                    requireActivity().showNeedInputSMSCodeDialog()
                    setEnableNextButton(true)
                }
                is RegisterWithTVBIDViewModel.State.RequestSMSSuccess -> {
                    // The resend button stays disabled until this new countdown reaches zero.
                    viewModel.startCountdown()
                }
                is RegisterWithTVBIDViewModel.State.SMSCountdown -> {
                    _binding?.requestSmsMessage?.apply {
                        this.text = String.format(
                            getString(R.string.receive_code_by_sms),
                            state.second
                        )
                    }
                    // For example, a tick with second = 0 re-enables resend, while second = 30
                    // only updates the message text.
                    if (state.second <= 0) {
                        enableResendButton()
                    }
                }
                is RegisterWithTVBIDViewModel.State.VerifySMSSuccess -> {
                    if (isReplay) return@observe
                    // An empty tvbAccountId selects registering a new account; any other value
                    // registers with the existing one. This branch requires the arguments to hold
                    // the model.
                    if (registerRequestModel!!.tvbAccountId.isEmpty()) {
                        viewModel.registerWithNewTVBID(
                            registerRequestModel = registerRequestModel!!.apply {
                                verificationCode = state.verificationCode
                            }, registerWithTVBIDRepository = RegisterWithTVBIDRepositoryImpl(context = requireContext())
                        )
                    } else {
                        viewModel.registerWithExistingTVBID(
                            registerRequestModel = registerRequestModel!!.apply {
                                verificationCode = state.verificationCode
                            }, registerWithTVBIDRepository = RegisterWithTVBIDRepositoryImpl(context = requireContext())
                        )
                    }
                }
                else -> {}
            }
        }

        // Runs on every view creation, so returning to this screen starts a fresh countdown with
        // resend blocked.
        disableResendButton()
        viewModel.startCountdown()
    }

    /**
     * Sets both flags so the button looks disabled and ignores taps.
     */
    private fun setEnableNextButton(isEnable: Boolean) {
        binding.nextButton.isEnabled = isEnable
        binding.nextButton.isClickable = isEnable
    }

    /**
     * Resend is toggled through clickability and alpha only; isEnabled is never changed.
     */
    private fun enableResendButton() {
        binding.resendButton.apply {
            isClickable = true
            alpha = 1f
        }
    }

    private fun disableResendButton() {
        binding.resendButton.apply {
            isClickable = false
            alpha = 0.5f
        }
    }

    companion object {
        private const val ARGS_REGISTER_REQUEST_MODEL = "args_register_request_model"

        // Simple name of the fragment's class
        val TAG: String = SMSVerificationFragment::class.simpleName.toString()

        /**
         * The model is stored in the bundle as a Parcelable and read back lazily in
         * registerRequestModel.
         */
        fun newInstance(registerRequestModel: RegisterRequestModel) =
                SMSVerificationFragment().apply {
                    arguments = bundleOf(ARGS_REGISTER_REQUEST_MODEL to registerRequestModel)

                }
    }
}
