/*
 * Lets the user confirm the password of an existing account, then runs a chain of requests through
 * an activity-scoped LinkupTVBIDViewModel that links that account. The email account, the account
 * id and a multi-CID flag come from the arguments bundle built by newInstance and are read lazily.
 * Pressing Next asks the view model to check the password. The observer on stateLiveData then
 * moves through password correct, then temp token, then the link-up call, and shows a dialog for
 * each error state. Because the view model outlives this view, a state left over from an earlier
 * view is delivered again and must be recognised.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.cydara.casaFramework.activation.mobile.databinding.FragmentLinkupExisitingTvbidBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.handleUrlClickForOutApp
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.isShowTVSuperMarketingConsent
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository.CheckingRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository.CustomerRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showApiErrorDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showPasswordIncorrectDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showRegeneratePasswordDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository.ForgetPasswordRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository.LinkupTVBIDRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.LinkupTVBIDViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegistrationViewModel

class LinkupExistingTVBIDFragment : Fragment() {
    companion object {
        private const val ARGS_EMAIL_ACCOUNT = "args_email_account"
        private const val ARGS_TVB_ACCOUNT_ID = "args_tvb_account_id"
        private const val ARGS_IS_THROUGH_MULTICID_PAGE = "args_is_through_multicid_page"

        // Simple name of the fragment's class
        val TAG = LinkupExistingTVBIDFragment::class.simpleName.toString()
        /**
         * The id is stored as a string, so doLinkupExistingTVBID later passes a string form of the
         * Int, for example 42 becomes "42".
         */
        fun newInstance(emailAccount: EmailAccountModel, tvbAccountId: Int, isThroughMultiCidPage: Boolean) = LinkupExistingTVBIDFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable(ARGS_EMAIL_ACCOUNT, emailAccount)
            bundle.putString(ARGS_TVB_ACCOUNT_ID, tvbAccountId.toString())
            bundle.putBoolean(ARGS_IS_THROUGH_MULTICID_PAGE, isThroughMultiCidPage)
            arguments = bundle
        }
    }

    /**
     * Holds the binding only between onCreateView and onDestroyView, so the fragment keeps no
     * views once its view is destroyed.
     */
    private var _binding: FragmentLinkupExisitingTvbidBinding? = null
    private val viewModel: LinkupTVBIDViewModel by activityViewModels()
    private val emailAccount by lazy { arguments?.getParcelable<EmailAccountModel>(ARGS_EMAIL_ACCOUNT) }
    /**
     * Gives "" when the key is absent but arguments exist, and null when there are no arguments at
     * all; doLinkupExistingTVBID throws on null through its !!.
     */
    private val tvbAccountId by lazy { arguments?.getString(ARGS_TVB_ACCOUNT_ID, "") }
    private val isThroughMultiCidPage by lazy { arguments?.getBoolean(ARGS_IS_THROUGH_MULTICID_PAGE, false) ?: false }
    /**
     * Throws if read outside the view lifecycle, for example from a callback that arrives after
     * onDestroyView.
     */
    private val binding: FragmentLinkupExisitingTvbidBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLinkupExisitingTvbidBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that views destroyed here are no longer referenced while the fragment
        // instance stays alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.planDetailTopSection.campaignName.text = viewModel.campaignName
        if(isThroughMultiCidPage) {
            // Without the flag the title keeps whatever text the layout gives it.
            binding.multiCidTitle.text = getString(com.cydara.casaFramework.activation.mobile.R.string.linkup_through_mulit_cid_title)
        }

        binding.back.setOnClickListener {
            // postValue delivers on the main thread later; this fragment's own observer ignores
            // GoBack in its else branch.
            viewModel.stateLiveData.postValue(LinkupTVBIDViewModel.State.GoBack)
        }
        binding.next.setOnClickListener {
            // The email may be null if the arguments lack an account; the password text is passed
            // as null only if the field has no text object.
            viewModel.checkPassword(
                emailAccount?.email,
                binding.tvbidPasswordEdittext.text?.toString(),
                CheckingRepositoryImpl(requireContext())
            )
        }
        binding.planDetailTopSection.planDetailButton.setOnClickListener {
            viewModel.stateLiveData.postValue(LinkupTVBIDViewModel.State.GoToPlanDetailPage)
        }

        emailAccount?.let {
            binding.linkupAccountInfoView.setEmailAccount(it, viewModel.campaignName)
            binding.tvbidEmailTextview.text = it.email
            // The disagree checkbox is shown only when the account's isShowTVSuperMarketingConsent
            // check is true; otherwise it stays hidden and unchecked.
            binding.disagreePromotionCheckbox.isVisible = it.isShowTVSuperMarketingConsent()
            binding.disagreePromotionCheckbox.handleUrlClickForOutApp(
                requireActivity(),
                getString(com.cydara.casaFramework.activation.mobile.R.string.disagree_mytvsuper_marketing_consent)
            )
        }
        binding.forgetPasswordButton.setOnClickListener {
            emailAccount?.let { em ->
                viewModel.forgetPassword(em.email, ForgetPasswordRepositoryImpl(requireContext()))
            }
        }
        // Observing with viewLifecycleOwner drops the observer in onDestroyView. LiveData also
        // redelivers the latest state to a new observer, so that redelivered state is recognised
        // and does not start the token or link-up requests a second time.
        val lastState = viewModel.stateLiveData.value
        // Only the first delivery after observe can be a replay. For example, if the view is
        // recreated while the last value is PasswordCorrect, that same instance arrives first,
        // isReplay is true and no second token request starts.
        var isFirstDelivery = true
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            val isReplay = isFirstDelivery && lastState != null && state === lastState
            isFirstDelivery = false
            when (state) {
                is RegistrationViewModel.State.CheckPasswordApiError -> {
                    requireActivity().showApiErrorDialog(state.errorCode)
                }

                is RegistrationViewModel.State.GenTempTokenApiError -> {
                    requireActivity().showApiErrorDialog(state.errorCode)
                }

                is LinkupTVBIDViewModel.State.LinkupExistingTVBIDApiError -> {
                    requireActivity().showApiErrorDialog(state.errorCode)
                }

                is RegistrationViewModel.State.RegeneratePasswordApiError -> {
                    requireActivity().showApiErrorDialog(state.errorCode)
                }

                is RegistrationViewModel.State.PasswordIncorrect -> {
                    requireActivity().showPasswordIncorrectDialog()
                }

                is RegistrationViewModel.State.PasswordCorrect -> {
                    // Password correct starts the token request, and a successful token then
                    // starts the link-up, so the Next tap drives the whole chain.
                    if (!isReplay) generateTempToken()
                }

                is RegistrationViewModel.State.GenTempTokenSuccess -> {
                    if (!isReplay) doLinkupExistingTVBID(state.tempToken, state.emailAccount)
                }

                is RegistrationViewModel.State.RegeneratePasswordSuccess -> {
                    // Unlike the token and link-up steps, this dialog and the error dialogs are
                    // not guarded by isReplay, so they appear again when the view is recreated.
                    regeneratePasswordSuccess(state.email)
                }

                else -> {}
            }
        }
    }
    /**
     * The consent argument is the negation of the checkbox. A ticked disagree box sends false, and
     * an unticked or hidden box sends true.
     */
    private fun doLinkupExistingTVBID(tempToken: String, model: EmailAccountModel) {
        viewModel.linkupExistingTVBID(
            model,
            tempToken,
            tvbAccountId!!,
            binding.tvbidPasswordEdittext.text.toString(),
            !binding.disagreePromotionCheckbox.isChecked,
            LinkupTVBIDRepositoryImpl(requireContext())
        )
    }

    /**
     * Does nothing when no email account was passed, so the chain stops at PasswordCorrect.
     */
    private fun generateTempToken() {
        emailAccount?.let {
            viewModel.genTempToken(it, CustomerRepositoryImpl(requireContext()))
        }
    }

    private fun regeneratePasswordSuccess(email: String) {
        requireActivity().showRegeneratePasswordDialog(email)
    }

}
