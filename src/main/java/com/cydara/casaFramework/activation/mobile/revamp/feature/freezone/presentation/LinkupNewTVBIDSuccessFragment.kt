/*
 * Shows a link-up success screen for one email account and, when the user acts on it, looks up the
 * customer with the temporary token and turns the result into a navigation state. The account and
 * token come from the arguments that newInstance sets. The view model is scoped to the activity,
 * so the campaign name, the customer lookup and stateLiveData are shared with the other screens in
 * the flow. Navigation happens only by posting states to stateLiveData, which this fragment also
 * observes to map lookup outcomes onto the next page.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.FragmentLinkupSuccessBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendExistingCIDMigrationPendingToVerifyPageView
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository.CustomerRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.LinkupTVBIDViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegistrationViewModel

class LinkupNewTVBIDSuccessFragment : Fragment() {

    private var _binding: FragmentLinkupSuccessBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel: LinkupTVBIDViewModel by activityViewModels()

    /**
     * Read lazily from the arguments on first use, so it is null when the fragment was built
     * without newInstance.
     */
    private val emailAccount: EmailAccountModel? by lazy {
        arguments?.getParcelable(ARGS_EMAIL_ACCOUNT)
    }

    private val tempToken: String? by lazy {
        arguments?.getString(ARGS_TEMP_TOKEN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentLinkupSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding once the view is gone, since the fragment object can outlive its
        // view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.planDetailTopSection.campaignName.setText(viewModel.campaignName)
        binding.planDetailTopSection.planDetailButton.setOnClickListener {
            viewModel.stateLiveData.postValue(LinkupTVBIDViewModel.State.GoToPlanDetailPage)
        }

        // Without an account the success view gets no data and no action, so the customer lookup
        // can never start from this screen.
        emailAccount?.let { emailAccountModel ->
            binding.linkupSuccessView.setData(
                getString(R.string.linkup_new_success_title),
                getString(R.string.linkup_new_success_subtitle),
                emailAccountModel,
                viewModel.campaignName
            ) {
                // Runs when the success view's action fires. The token is force-unwrapped, so it
                // must be present in the arguments. A new repository is built from the current
                // context on each call.
                viewModel.getCustomer(tempToken!!, CustomerRepositoryImpl(requireContext()))
            }
        }

        // Verified customers continue to the terms page; otherwise fall back to login with the email prefilled
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            // Because the observer is tied to viewLifecycleOwner, delivery stops after
            // onDestroyView. An API error and a pending verification both lead to the same
            // prefilled login route.
            if (it is RegistrationViewModel.State.GetCustomerApiError) {
                viewModel.stateLiveData.postValue(LinkupTVBIDViewModel.State.GoToLoginPageWithPrefillEmail(emailAccount?.email ?: ""))
            } else if (it is RegistrationViewModel.State.CustomerEmailVerified) {
                // The verified state carries bossId, which is forwarded together with the token to
                // the terms page.
                viewModel.stateLiveData.postValue(LinkupTVBIDViewModel.State.GoToTNCPage(it.bossId, tempToken))
            } else if (it is RegistrationViewModel.State.CustomerEmailPendingToVerify) {
                viewModel.stateLiveData.postValue(LinkupTVBIDViewModel.State.GoToLoginPageWithPrefillEmail(emailAccount?.email ?: ""))
            }
        }

        // Sent on every view creation, so rebuilding the view after returning from the back stack
        // records another page view.
        sendExistingCIDMigrationPendingToVerifyPageView(requireContext())
    }

    companion object {
        val TAG = LinkupNewTVBIDSuccessFragment::class.simpleName.toString()
        private const val ARGS_EMAIL_ACCOUNT = "args_email_account"
        private const val ARGS_TEMP_TOKEN = "args_temp_token"

        /**
         * This is the only builder here that sets both arguments the lazy properties read.
         */
        fun newInstance(emailAccount: EmailAccountModel, tempToken: String) =
            LinkupNewTVBIDSuccessFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_EMAIL_ACCOUNT, emailAccount)
                    putString(ARGS_TEMP_TOKEN, tempToken)
                }
            }
    }
}
