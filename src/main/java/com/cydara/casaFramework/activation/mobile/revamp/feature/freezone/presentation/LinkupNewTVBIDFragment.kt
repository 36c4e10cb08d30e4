/*
 * Collects and confirms a new password so that an email account can be linked to a new TVB ID. It
 * then runs a token-then-link sequence through a view model shared with the activity. Tapping next
 * sends both password fields to checkNewPassword, and the view model replies through
 * stateLiveData. The observer shows dialogs for error states, asks for a temp token once the
 * password is correct and the terms box is ticked, and calls linkupNewTVBID when the token
 * arrives. Back and plan-detail taps are posted as states on the same LiveData rather than handled
 * here.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.FragmentLinkupNewTvbidBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.handleTvbMemberPicsClickable
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.handleUrlClickForOutApp
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.isShowTVSuperMarketingConsent
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository.CustomerRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showApiErrorDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showMustAcceptAgreementDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showPasswordFormatIncorrectDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showPasswordsDoNotMatchDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showRegeneratePasswordDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository.LinkupTVBIDRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.LinkupTVBIDViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegistrationViewModel
import com.cydara.sharedLib.activation.utils.Sniper

class LinkupNewTVBIDFragment : Fragment() {
    companion object {
        private const val ARGS_EMAIL_ACCOUNT = "args_email_account"
        private const val ARGS_IS_THROUGH_MULTICID_PAGE = "args_is_through_multicid_page"
        /**
         * The two argument keys written here are the ones read by the lazy emailAccount and
         * isThroughMultiCidPage properties, so they must stay in step.
         */
        fun newInstance(
            emailAccount: EmailAccountModel,
            isThroughMultiCidPage: Boolean
        ): LinkupNewTVBIDFragment {
            return LinkupNewTVBIDFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_EMAIL_ACCOUNT, emailAccount)
                    putBoolean(ARGS_IS_THROUGH_MULTICID_PAGE, isThroughMultiCidPage)
                }
            }
        }
        /**
         * simpleName is nullable, and toString turns a null into the text "null" rather than
         * failing.
         */
        val TAG = LinkupNewTVBIDFragment::class.simpleName.toString()
    }
    /**
     * Scoped to the activity, so the view model, its campaignName and its stateLiveData outlive
     * this view, and states posted by other screens in the same activity also reach this observer.
     */
    private val viewModel: LinkupTVBIDViewModel by activityViewModels()
    private var _binding: FragmentLinkupNewTvbidBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Null when no account was passed; then the email text, the account info view and the consent
     * visibility stay at their layout defaults, and generateTempToken does nothing.
     */
    private val emailAccount by lazy { arguments?.getParcelable<EmailAccountModel>(ARGS_EMAIL_ACCOUNT) }
    /**
     * Falls back to false both when the key is missing and when there are no arguments at all.
     */
    private val isThroughMultiCidPage by lazy { arguments?.getBoolean(ARGS_IS_THROUGH_MULTICID_PAGE, false) ?: false }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLinkupNewTvbidBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.planDetailTopSection.campaignName.text = viewModel.campaignName
        // When false, the layout's default title is kept.
        if (isThroughMultiCidPage) {
            binding.multiCidTitle.text = getString(R.string.linkup_through_mulit_cid_title)
        }
        binding.back.setOnClickListener {
            // postValue delivers later on the main thread; if several values are posted before
            // delivery, only the last one reaches observers.
            viewModel.stateLiveData.postValue(LinkupTVBIDViewModel.State.GoBack)
        }
        binding.next.setOnClickListener {
            // The texts can be null, so the view model receives possibly-null strings and decides
            // the outcome state itself.
            viewModel.checkNewPassword(
                binding.createTvbidPasswordEdittext.text?.toString(),
                binding.reconfirmTvbidPasswordEdittext.text?.toString()
            )
        }
        binding.planDetailTopSection.planDetailButton.setOnClickListener {
            viewModel.stateLiveData.postValue(LinkupTVBIDViewModel.State.GoToPlanDetailPage)
        }
        emailAccount?.let {
            binding.createTvbidEmailTextview.text = it.email
            binding.linkupAccountInfoView.setEmailAccount(it, viewModel.campaignName)
            // Hiding the box leaves it unchecked, so doLinkupNewTVBID then sends
            // acceptsPromotionalInfo as true.
            binding.disagreeTvbsuperCheckbox.visibility = if (it.isShowTVSuperMarketingConsent()) View.VISIBLE else View.GONE
        }
        // handle url click for Out app
        binding.agreeTvbTncPolicy.handleUrlClickForOutApp(requireActivity(), getString(R.string.tvbid_terms))
        binding.disagreeTvbsuperCheckbox.handleUrlClickForOutApp(requireActivity(), getString(R.string.disagree_mytvsuper_marketing_consent))
        binding.disagreeTvbmemberCheckbox.handleTvbMemberPicsClickable(requireActivity(), Sniper.getSniperString(requireContext(), R.string.registerForm_tvbID_mktConsent))
        // Bound to the view lifecycle, so callbacks stop at onDestroyView and binding is non-null
        // whenever one runs. States not listed here are ignored. The state redelivered to a new
        // observer is recognised and does not start the token or link-up requests a second time.
        val lastState = viewModel.stateLiveData.value
        var isFirstDelivery = true
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            // Compares by identity. If the LiveData still holds GenTempTokenSuccess when the view
            // is recreated, the first callback gets that same object, so isReplay is true and no
            // second link-up starts. A newly posted state is a different instance, so it runs even
            // if it is equal in value.
            val isReplay = isFirstDelivery && lastState != null && it === lastState
            isFirstDelivery = false
            when(it) {
                is RegistrationViewModel.State.GenTempTokenApiError -> {
                    // The error dialogs are not guarded by isReplay, so a recreated view shows a
                    // stored error dialog again.
                    requireActivity().showApiErrorDialog(it.errorCode)
                }
                is LinkupTVBIDViewModel.State.LinkupExistingTVBIDApiError -> {
                    requireActivity().showApiErrorDialog(it.errorCode)
                }
                is RegistrationViewModel.State.PasswordFormatIncorrect -> {
                    requireActivity().showPasswordFormatIncorrectDialog()
                }
                is RegistrationViewModel.State.PasswordsDoNotMatch -> {
                    requireActivity().showPasswordsDoNotMatchDialog()
                }
                // Check if allow to next step
                is RegistrationViewModel.State.PasswordCorrect -> {
                    // This check comes first so that a replayed PasswordCorrect neither requests a
                    // token nor shows the agreement dialog.
                    if (isReplay) return@observe
                    // Check the agree TVB TnC is agreed
                    if (binding.agreeTvbTncPolicy.isChecked) {
                        // generate temp token
                        generateTempToken()
                    } else {
                        requireActivity().showMustAcceptAgreementDialog()
                    }
                }
                // temp token generated, link up the new TVB ID
                is RegistrationViewModel.State.GenTempTokenSuccess -> {
                    // Uses the token and the account carried by the state, not the fragment's own
                    // argument.
                    if (!isReplay) doLinkupNewTVBID(it.tempToken, it.emailAccount)
                }
                else -> {}
            }
        }
    }
    /**
     * Reads the password field at call time. Each consent flag is the negation of its "disagree"
     * box, so a ticked box sends false. A new repository is built on each call.
     */
    private fun doLinkupNewTVBID(tempToken: String, emailAccountModel: EmailAccountModel) {
        viewModel.linkupNewTVBID(
            emailAccount = emailAccountModel,
            tempToken = tempToken,
            tvbAccountPassword = binding.createTvbidPasswordEdittext.text.toString(),
            acceptsTvbIdPromotionalInfo = !binding.disagreeTvbmemberCheckbox.isChecked,
            acceptsPromotionalInfo = !binding.disagreeTvbsuperCheckbox.isChecked,
            linkupTVBIDRepository = LinkupTVBIDRepositoryImpl(requireContext())
        )
    }
    private fun generateTempToken() {
        emailAccount?.let {
            // The outcome comes back only as a state on stateLiveData, which the observer in
            // onViewCreated handles.
            viewModel.genTempToken(
                it,
                customerRepository = CustomerRepositoryImpl(requireContext())
            )
        }
    }
    private fun regeneratePasswordSuccess(email: String) {
        // Shows the regenerate-password dialog on the host activity for the given address.
        requireActivity().showRegeneratePasswordDialog(email)
    }
}
