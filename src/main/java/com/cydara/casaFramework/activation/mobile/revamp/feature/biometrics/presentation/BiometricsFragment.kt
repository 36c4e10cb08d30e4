/*
 * Lets the user turn on biometric login. It loads the stored account id, takes the password or PIN
 * typed in, has the view model verify it, and on success starts device biometric enrollment
 * through BiometricsLoginManager. The request at the end of onViewCreated feeds stateLiveData,
 * whose observer unlocks the buttons, shows error dialogs or starts the next step, so the view
 * model's states drive the screen. The view binding is only valid between onCreateView and
 * onDestroyView. Analytics events are sent on taps of the terms link and both buttons.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.presentation

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.FragmentBiometricsBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.handleUrlClicks
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendBiometricPageEnableButtonEvent
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendBiometricPageForgetPasswordButtonEvent
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendBiometricPageTNCLinkEvent
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.showBiometricDataChangeOnDeviceDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.showBiometricErrorDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.showBiometricUnknownExceptionDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.repository.BiometricRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository.CheckingRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.customer.data.repository.CustomerRepositoryImpl
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog

class BiometricsFragment : Fragment() {
    private var _binding: FragmentBiometricsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    val viewModel: BiometricsViewModel by viewModels()

    /**
     * Stays empty until GetAccountIdSuccess arrives, so any earlier tap handler would see an empty
     * id.
     */
    private var accountId: String = ""
    companion object {
        private val TAG = this::class.java.simpleName
        fun getTAG() = TAG
    }

    // An account id in e-mail form is a TVB ID and is checked by password, otherwise by PIN
    private val isTvbId by lazy {
        // Computed once on first read and then cached. The enable button stays disabled until
        // accountId is assigned, so the first read sees the loaded id; a later change to accountId
        // would not be picked up.
        Patterns.EMAIL_ADDRESS.matcher(accountId).matches()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentBiometricsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment itself may live on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The terms hint is a string resource holding HTML markup, so it is parsed into styled
        // text with clickable links.
        binding.biometricsTncHint.text = Html.fromHtml(
            getString(R.string.enable_biometrics_tnc_hint))
        // Link taps send the terms analytics event and open the terms in an external browser
        // instead of the default link handling.
        binding.biometricsTncHint.handleUrlClicks {
            this@BiometricsFragment.sendBiometricPageTNCLinkEvent(requireContext())
            BiometricsLoginManager.openOutAppBrowserForTNC(requireActivity())
        }
        // Without a link movement method, taps on links in a TextView are not dispatched.
        binding.biometricsTncHint.movementMethod = LinkMovementMethod.getInstance()

        binding.forgetPassword.setOnClickListener {
            ForgetPasswordActivity.startActivityForForgetPassword(
                currentActivity = requireActivity(),
                accountId = accountId
            )
            this@BiometricsFragment.sendBiometricPageForgetPasswordButtonEvent(requireContext())
        }

        // Both buttons stay inactive until the account id has loaded, because password checks and
        // the reset flow need it.
        binding.enableButton.isEnabled = false
        binding.forgetPassword.isEnabled = false
        binding.enableButton.setOnClickListener {
            if (binding.accountPassword.text.isNullOrEmpty()) {
                // Empty input shows an alert by code and never reaches the view model. The enable
                // analytics event below is still sent in either branch.
                MyAlertDialog(activity, "20030702")
            } else {
                if (isTvbId) {
                    viewModel.checkPassword(
                        email = accountId,
                        password = binding.accountPassword.text.toString(),
                        checkingRepository = CheckingRepositoryImpl(requireContext())
                    )
                } else {
                    viewModel.checkPin(
                        pin = binding.accountPassword.text.toString(),
                        checkingRepository = CheckingRepositoryImpl(requireContext())
                    )
                }
            }
            this@BiometricsFragment.sendBiometricPageEnableButtonEvent(requireContext())
        }

        // Bound to viewLifecycleOwner so no updates arrive after onDestroyView has cleared the
        // binding.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is BiometricsViewModel.State.GetAccountIdSuccess -> {
                    binding.enableButton.isEnabled = true
                    binding.forgetPassword.isEnabled = true
                    binding.accountId.setText(state.accountId)
                    // Kept for the password check, the reset flow and biometric enrollment.
                    accountId = state.accountId
                }
                is BiometricsViewModel.State.GetAccountIdError -> {
                    // Confirming the dialog closes the whole activity, since nothing on this
                    // screen works without an account id. Cancel leaves the user on the screen.
                    MyAlertDialog(requireContext(), state.errorCode,
                        object : MyAlertDialog.Callback {
                            override fun onClickOKButton() = activity?.finish() ?: Unit

                            override fun onClickCancelButton() = Unit
                        })
                }
                is BiometricsViewModel.State.CheckAccountPasswordSuccess -> {
                        // The verified password from the state is handed to the enrollment flow
                        // along with the loaded account id.
                        BiometricsLoginManager.doBiometricsForNewRegister(
                            activity = requireActivity(),
                            accountId = accountId,
                            accountPassword = state.accountPassword,
                            listener = object: BiometricsLoginManager.AskEnableBiometricsListener {
                                override fun onKeyPermanentlyInvalidated() =
                                    showBiometricDataChangeOnDeviceDialog(requireActivity()
                                    )

                                override fun onUnknownException() =
                                    showBiometricUnknownExceptionDialog(requireActivity()
                                    )

                                // Only success and lockout get a response here. Any other state is
                                // ignored.
                                override fun onHandleNextStep(state: BiometricsLoginManager.AskEnableBiometricsListener.State) {
                                    when (state) {
                                        is BiometricsLoginManager.AskEnableBiometricsListener.State.EnableBiometricSuccess -> {
                                            // enable biometrics success
                                            // update login method to biometrics login
                                            viewModel.byBiometric(
                                                biometricRepository = BiometricRepositoryImpl(requireContext()),
                                                isEnable = true
                                            )
                                            // Finishes as soon as byBiometric has been called,
                                            // without waiting for its result.
                                            activity?.finish()
                                        }

                                        is BiometricsLoginManager.AskEnableBiometricsListener.State.BiometricLockout -> {
                                            // Shows the lockout message from the biometric state.
                                            showBiometricErrorDialog(requireActivity(),
                                                state.errorMessage
                                            )
                                        }
                                        else -> {}
                                    }
                                }
                            }
                        )
                }

                is BiometricsViewModel.State.CheckAccountPasswordError -> {
                    // Both buttons only dismiss the dialog, so the user can correct the input and
                    // try again.
                    MyAlertDialog(requireContext(), state.errorCode,
                        object : MyAlertDialog.Callback {
                            override fun onClickOKButton() = Unit

                            override fun onClickCancelButton() = Unit
                        })
                }
                else -> Unit
            }
        }


        // Runs last, after the observer is registered, so the loaded id reaches the state handling
        // above.
        viewModel.getAccountId(
            customerRepository = CustomerRepositoryImpl(requireContext())
        )
    }
}
