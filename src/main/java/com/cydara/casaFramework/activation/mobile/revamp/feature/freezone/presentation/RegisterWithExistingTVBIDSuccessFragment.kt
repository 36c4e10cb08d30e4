/*
 * Shows the success screen after registering with an existing TVBID. It fills in the campaign name
 * and customer details, and turns taps into navigation states posted to the view model shared with
 * the host activity. The Customer arrives through the arguments bundle set by newInstance and is
 * read lazily on first use. The view binding exists only between onCreateView and onDestroyView.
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
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendNewEmailVerifyCompletedPageView
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.Customer
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegisterWithTVBIDViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegisterWithTVBIDViewModel.State

class RegisterWithExistingTVBIDSuccessFragment : Fragment() {

    private var _binding: FragmentLinkupSuccessBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView.
     */
    private val binding: FragmentLinkupSuccessBinding get() = checkNotNull(_binding)

    /**
     * Scoped to the activity, so whoever observes stateLiveData outside this fragment receives the
     * posted states.
     */
    private val viewModel by activityViewModels<RegisterWithTVBIDViewModel>()

    /**
     * Null if the fragment was built without newInstance; the success view is then never filled.
     */
    private val customer: Customer? by lazy { arguments?.getParcelable(ARGS_CUSTOMER) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLinkupSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment can outlive its view, so the binding is dropped to release the destroyed
        // views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.planDetailTopSection.campaignName.text = viewModel.campaignName

        // Plan Detail Btn
        binding.planDetailTopSection.planDetailButton.setOnClickListener {
            // postValue delivers later on the main thread; if it is posted twice before delivery,
            // only the last value is seen.
            viewModel.stateLiveData.postValue(State.GoToPlanDetailPage)
        }

        // Success view; its action opens the TNC page
        customer?.let {
            binding.linkupSuccessView.setCustomerData(
                title = getString(R.string.register_with_existing_tvbid_success_title),
                subtitle = getString(R.string.register_with_existing_tvbid_success_message),
                customer = it,
                campaignName = viewModel.campaignName
            ) {
                // Sends the id and temporary token of the customer taken from the arguments.
                viewModel.stateLiveData.postValue(State.GoToTNCPage(it.id, it.temporary_token))
            }
        }

        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
        }

        // Runs on every view creation, so recreating the view sends it again.
        this@RegisterWithExistingTVBIDSuccessFragment.sendNewEmailVerifyCompletedPageView(requireContext())
    }

    companion object {
        val TAG: String = RegisterWithExistingTVBIDSuccessFragment::class.simpleName.toString()

        private const val ARGS_CUSTOMER = "args_customer"
        /**
         * Arguments survive fragment recreation by the system, unlike constructor parameters.
         */
        fun newInstance(customer: Customer): RegisterWithExistingTVBIDSuccessFragment {
            val fragment = RegisterWithExistingTVBIDSuccessFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ARGS_CUSTOMER, customer)
            }
            return fragment
        }
    }
}
