/*
 * Shows the success screen after an existing account is linked, filling a shared success view with
 * the email account and the campaign name from the activity-scoped LinkupTVBIDViewModel. Arguments
 * written by newInstance are read lazily on first use. Neither button navigates here: each posts a
 * State to the shared stateLiveData. The view binding is valid only between onCreateView and
 * onDestroyView.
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
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendExistingCIDMigrationSuccessPageView
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.LinkupTVBIDViewModel

class LinkupExistingTVBIDSuccessFragment : Fragment() {
    companion object {
        val TAG: String = LinkupExistingTVBIDSuccessFragment::class.simpleName.toString()
        private const val ARGS_EMAIL_ACCOUNT = "args_email_account"
        private const val ARGS_CUSTOMER_ID = "args_customer_id"
        private const val ARGS_TEMPORARY_TOKEN = "args_temporary_token"

        fun newInstance(
            emailAccount: EmailAccountModel,
            customerId: String,
            temporaryToken: String?
        ): LinkupExistingTVBIDSuccessFragment {
            return LinkupExistingTVBIDSuccessFragment().apply {
                // customerId is non-null here, so the later customerId!! can only fail if the
                // fragment is created without this factory; temporaryToken may be stored as null.
                arguments = Bundle().apply {
                    putParcelable(ARGS_EMAIL_ACCOUNT, emailAccount)
                    putString(ARGS_CUSTOMER_ID, customerId)
                    putString(ARGS_TEMPORARY_TOKEN, temporaryToken)
                }
            }
        }
    }

    private var _binding: FragmentLinkupSuccessBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * the view's lifetime.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so this instance and its stateLiveData are shared with the
     * other screens in that activity.
     */
    private val viewModel: LinkupTVBIDViewModel by activityViewModels()

    /**
     * Read from arguments once; stays null if the fragment has no arguments.
     */
    private val emailAccount: EmailAccountModel? by lazy {
        arguments?.getParcelable(ARGS_EMAIL_ACCOUNT)
    }
    private val customerId: String? by lazy {
        arguments?.getString(ARGS_CUSTOMER_ID)
    }
    private val temporaryToken: String? by lazy {
        arguments?.getString(ARGS_TEMPORARY_TOKEN)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLinkupSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by this fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            planDetailTopSection.campaignName.text = viewModel.campaignName
            planDetailTopSection.planDetailButton.setOnClickListener {
                viewModel.stateLiveData.postValue(LinkupTVBIDViewModel.State.GoToPlanDetailPage)
            }
            // With no email account the success view is left without data and the terms action is
            // never attached.
            emailAccount?.let {
                linkupSuccessView.setData(
                    getString(R.string.linkup_existing_success_title),
                    getString(R.string.linkup_existing_success_subtitle),
                    it,
                    viewModel.campaignName,
                    {
                        viewModel.stateLiveData.postValue(
                            LinkupTVBIDViewModel.State.GoToTNCPage(
                                customerId!!,
                                temporaryToken
                            )
                        )
                    }
                )
            }
        }

        viewModel.stateLiveData.observe(viewLifecycleOwner) {

        }

        // Runs on every onViewCreated, so the page view is sent again whenever the view is
        // recreated.
        sendExistingCIDMigrationSuccessPageView(requireContext())
    }
}
