/*
 * Shows the success screen after registration with a new account, filling a linkup success view
 * from the Customer passed in the arguments and from a view model shared with the host activity. A
 * "social_provider" extra on the activity intent chooses between the social and the plain texts,
 * and decides whether getCustomer gets an extra true argument. Navigation runs through the shared
 * stateLiveData: this fragment posts RegisterWithTVBIDViewModel states and reacts to
 * RegistrationViewModel states from the same LiveData. A verified email leads to the terms page,
 * while a pending verification or an API error leads to login with a prefilled email.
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
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendNewEmailPendingToVerifyPageView
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendSocialLoginNewEmailPendingToVerifyPageView
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository.CustomerRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.Customer
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegisterWithTVBIDViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegistrationViewModel
import com.cydara.sharedLib.activation.utils.Sniper

class RegisterWithNewTVBIDSuccessFragment : Fragment() {
    /**
     * activityViewModels returns the activity-scoped instance, so states posted here reach the
     * activity and any other fragment using the same view model.
     */
    private val viewModel: RegisterWithTVBIDViewModel by activityViewModels()
    private var _binding: FragmentLinkupSuccessBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    companion object {
        val TAG = RegisterWithNewTVBIDSuccessFragment::class.simpleName.toString()
        private const val ARGS_CUSTOMER = "args_customer"
        /**
         * The customer goes into the arguments Bundle as a Parcelable, so it is restored when the
         * system recreates the fragment.
         */
        fun newInstance(customer: Customer): RegisterWithNewTVBIDSuccessFragment {
            val fragment = RegisterWithNewTVBIDSuccessFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ARGS_CUSTOMER, customer)
            }
            return fragment
        }
    }

    /**
     * Read once on first use; it is null when the fragment was built without newInstance. In that
     * case the success view is not filled, and the emails posted below fall back to an empty
     * string.
     */
    private val customer: Customer? by lazy {
        arguments?.getParcelable(ARGS_CUSTOMER)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLinkupSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // itself lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.planDetailTopSection.campaignName.text = viewModel.campaignName
        binding.planDetailTopSection.planDetailButton.setOnClickListener {
            viewModel.stateLiveData.postValue(RegisterWithTVBIDViewModel.State.GoToPlanDetailPage)
        }

        val socialProvider = requireActivity().intent.getStringExtra("social_provider")
        // Only a null or empty extra takes the plain branch; any other value counts as a social
        // login.
        val isSkipSocialLogin = socialProvider.isNullOrEmpty()

        customer?.let { customer ->
            if (!isSkipSocialLogin) {
                // Every provider other than exactly "apple" is shown with the Google name.
                val socialProviderName = if (socialProvider == "apple") {
                    Sniper.getSniperString(requireContext(), R.string.social_provider_apple)
                } else {
                    Sniper.getSniperString(requireContext(), R.string.social_provider_google)
                }
                binding.linkupSuccessView.setSocialCustomerData(
                    Sniper.getSniperString(requireContext(), R.string.register_with_new_tvbid_success_title_social),
                    Sniper.getSniperString(requireContext(), R.string.register_with_new_tvbid_success_message_social)
                        .replace("{0}", socialProviderName),
                    customer,
                    viewModel.campaignName,
                    socialProviderName
                ) {
                    // Same call as the plain branch but with true as a third argument; it uses the
                    // customer's temporary_token and a fresh repository.
                    viewModel.getCustomer(customer.temporary_token, CustomerRepositoryImpl(requireContext()), true)
                }
            } else {
                binding.linkupSuccessView.setCustomerData(
                    getString(R.string.register_with_new_tvbid_success_title),
                    getString(R.string.register_with_new_tvbid_success_message),
                    customer,
                    viewModel.campaignName
                ) {
                    viewModel.getCustomer(customer.temporary_token, CustomerRepositoryImpl(requireContext()))
                }
            }
        }

        // Tied to viewLifecycleOwner so recreating the view does not stack observers. States this
        // fragment posts itself reach this observer too and fall through to the else branch.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is RegistrationViewModel.State.CustomerEmailVerified -> {
                    // Forwards the temporary token along with bossId; the token is null if no
                    // customer argument was given.
                    viewModel.stateLiveData.postValue(
                        RegisterWithTVBIDViewModel.State.GoToTNCPage(
                            state.bossId,
                            customer?.temporary_token
                        )
                    )
                }
                is RegistrationViewModel.State.CustomerEmailPendingToVerify -> {
                    viewModel.stateLiveData.postValue(
                        RegisterWithTVBIDViewModel.State.GoToLoginPageWithPrefillEmail(
                            email = customer?.email.orEmpty()
                        )
                    )
                }
                is RegistrationViewModel.State.GetCustomerApiError ->  {
                    // Handled the same way as a pending verification.
                    viewModel.stateLiveData.postValue(
                        RegisterWithTVBIDViewModel.State.GoToLoginPageWithPrefillEmail(
                            email = customer?.email.orEmpty()
                        )
                    )
                }
                else -> Unit
            }
        }

        if (isSkipSocialLogin) {
            sendNewEmailPendingToVerifyPageView(requireContext())
        } else {
            // The provider is reduced to two labels, so "google" or any other non-apple value is
            // reported as "android".
            sendSocialLoginNewEmailPendingToVerifyPageView(requireContext(),
                if (socialProvider == "apple") "apple" else "android")
        }
    }
}
