/*
 * Shows a list of email accounts for the user to pick from, then asks the activity-scoped
 * ForgetCustomerIdViewModel to resend the BossId for the chosen account id. The list arrives as a
 * parcelable ArrayList in the fragment arguments, which newInstanceForForgetCid sets and which are
 * read lazily. Because the view model is shared with the activity, the GoBack state posted here
 * reaches other observers of the same stateLiveData. This fragment itself reacts only to
 * ResendBossIdByEmailApiError, by showing an error dialog.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.presentation

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.cydara.casaFramework.activation.mobile.databinding.FragmentMultiCustomerIdBinding
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.showApiErrorDialog
import com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.data.repository.ForgetCustomerIdRepositoryImpl

class MultiCustomerIdFragment : Fragment() {
    companion object {
        private const val ARGS_EMAIL_ACCOUNT_LIST = "args_email_account_list"
        val TAG = this::class.simpleName.toString()

        /**
         * The list must be an ArrayList at runtime for the cast to succeed, since the Bundle
         * stores a parcelable ArrayList.
         */
        fun newInstanceForForgetCid(emailAccountModels: List<EmailAccountModel>): MultiCustomerIdFragment {
            val fragment = MultiCustomerIdFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(ARGS_EMAIL_ACCOUNT_LIST, emailAccountModels as ArrayList<EmailAccountModel>)
            fragment.arguments = bundle
            return fragment
        }

    }

    private var _binding: FragmentMultiCustomerIdBinding? = null
    private val viewModel: ForgetCustomerIdViewModel by activityViewModels()
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val emailAccounts: List<EmailAccountModel> by lazy {
        // Missing arguments or a missing key give an empty list, so the selection view gets no
        // accounts instead of a crash.
        arguments?.getParcelableArrayList(ARGS_EMAIL_ACCOUNT_LIST) ?: emptyList<EmailAccountModel>()
    }

    /**
     * Built on the first confirm click with a selection, and requireContext throws if the fragment
     * is not attached at that moment.
     */
    private val forgetCustomerIdRepository: ForgetCustomerIdRepositoryImpl by lazy {
        ForgetCustomerIdRepositoryImpl(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMultiCustomerIdBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener {
            // Only posts GoBack; the navigation itself is left to observers of the shared state.
            viewModel.stateLiveData.postValue(ForgetCustomerIdViewModel.State.GoBack)
        }

        binding.confirmButton.setOnClickListener {
            // Nothing is sent while no account is selected.
            binding.multiCidSelectionView.selectedEmailAccount?.let {
                viewModel.resendBossIdByEmail(
                    forgetCustomerIdRepository,
                    it.id
                )
            }
        }

        // Tied to viewLifecycleOwner, so the observer is removed with the view, and LiveData
        // replays its latest value to a new observer, so an error state still held when the view
        // is recreated shows the dialog again.
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            Log.d("DevCheck", "newInstanceForForgetCid State: $it")
            when (it) {
                is ForgetCustomerIdViewModel.State.ResendBossIdByEmailApiError -> {
                    apiError(it.errorCode)
                }
                else -> {}
            }
        }

        // The accounts are filled in after the listeners and the observer are set up.
        binding.multiCidSelectionView.setEmailAccounts(emailAccounts)
    }

    private fun apiError(errorCode: String) {
        requireActivity().showApiErrorDialog(errorCode)
    }
}
