/*
 * Lets the user pick one of several email accounts passed in the arguments and hands the choice to
 * the shared FreeZoneViewModel for checking. The view model is scoped to the activity, so its
 * campaign name and stateLiveData are shared across the flow. The buttons post navigation states,
 * and the fragment reacts to SuperVIP by posting a return to login. The account list must arrive
 * through newInstanceForFreeZone, and the selection view is filled only after the listeners and
 * the observer are set.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.cydara.casaFramework.activation.mobile.databinding.FragmentFreeZoneMultiCustomerIdBinding
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showApiErrorDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.FreeZoneViewModel
import java.util.ArrayList

class MultiCustomerIdFragment : Fragment() {

    private var _binding: FragmentFreeZoneMultiCustomerIdBinding? = null
    private val binding get() = _binding!!

    private val viewModel: FreeZoneViewModel by activityViewModels()

    /**
     * Falls back to an empty list when the arguments or the key are missing, which leaves the
     * selection view with nothing to choose.
     */
    private val emailAccounts: List<EmailAccountModel> by lazy {
        arguments?.getParcelableArrayList(ARGS_EMAIL_ACCOUNT_LIST) ?: listOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentFreeZoneMultiCustomerIdBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener {
            viewModel.stateLiveData.postValue(FreeZoneViewModel.State.GoBack)
        }

        binding.confirmButton.setOnClickListener {
            val emailAccount = binding.multiCidSelectionView.selectedEmailAccount
            // With nothing selected the tap does nothing; otherwise the selected account is
            // checked with the flag set to true.
            emailAccount?.let {
                viewModel.checkEmailAccount(it, true)
            }
        }

        binding.planDetailTopSection.planDetailButton.setOnClickListener {
            viewModel.stateLiveData.postValue(FreeZoneViewModel.State.GoToPlanDetailPage)
        }

        binding.planDetailTopSection.campaignName.setText(viewModel.campaignName)

        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            Log.d("DebugCheck", "newInstanceForFreeZone State: ${it}")
            // A SuperVIP state is redirected by posting GoBackToLoginPage on the same LiveData
            // that is being observed.
            if (it is FreeZoneViewModel.State.SuperVIP) {
                viewModel.stateLiveData.postValue(FreeZoneViewModel.State.GoBackToLoginPage)
            }
        }

        binding.multiCidSelectionView.setEmailAccounts(emailAccounts)
    }

    private fun apiError(errorCode: String) {
        requireActivity().showApiErrorDialog(errorCode)
    }

    companion object {
        val TAG = MultiCustomerIdFragment::class.java.simpleName.toString()
        private const val ARGS_EMAIL_ACCOUNT_LIST = "args_email_account_list"

        fun newInstanceForFreeZone(emailAccountModels: List<EmailAccountModel>) = MultiCustomerIdFragment().apply {
                arguments = Bundle().apply {
                    // The cast requires callers to pass an ArrayList; any other List
                    // implementation throws ClassCastException here.
                    putParcelableArrayList(ARGS_EMAIL_ACCOUNT_LIST, emailAccountModels as ArrayList)
                }
            }
    }
}
