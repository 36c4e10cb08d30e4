/*
 * Hosts a registration and account-linkup flow in one fragment container and turns state from
 * three activity-scoped view models into navigation. onCreate picks the first fragment only on a
 * fresh start, copies campaign extras from the launch Intent into the view models, then observes
 * each view model's stateLiveData. Each state either swaps in a fragment, starts
 * PlanDetailActivity, goes back, or finishes with a result Intent for the caller. The result
 * carries "prefill_email", "customerId" with "temporaryToken", or "GoToOriginalFlow". Callers
 * launch it through the companion helpers, so results arrive under FREE_ZONE_REQUEST_CODE.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.registration.activity.PlanDetailActivity
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragment
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragmentWithBackStack
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.BaseActivity
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.Customer
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.model.RegisterRequestModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.FreeZoneViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.LinkupTVBIDViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegisterWithTVBIDViewModel

class FreeZoneActivity : BaseActivity() {
    /**
     * The viewModels delegate creates these lazily and scopes them to this activity, so they
     * survive configuration changes and keep whatever campaign values onCreate wrote into them.
     */
    val viewModel by viewModels<FreeZoneViewModel>()
    private val linkupTVBIDViewModel by viewModels<LinkupTVBIDViewModel>()
    private val registerWithTVBIDViewModel by viewModels<RegisterWithTVBIDViewModel>()

    private val freeZoneFragment by lazy {
        (supportFragmentManager.findFragmentByTag(FreeZoneFragment.TAG) as? FreeZoneFragment)
                ?: FreeZoneFragment()
    }

    companion object {
        /**
         * Request code that every companion launcher passes to startActivityForResult; the caller
         * matches it to recognise results from this screen.
         */
        const val FREE_ZONE_REQUEST_CODE = 70000
        const val EXTRA_START_AT_REGISTER_NEW_TVBID = "start_at_register_new_tvbid"
        const val EXTRA_REGISTER_NEW_TVBID_EMAIL = "register_new_tvbid_email"
        const val EXTRA_SOCIAL_PROVIDER = "social_provider"
        const val EXTRA_SOCIAL_ID_TOKEN = "social_id_token"

        /**
         * With no extras, onCreate shows FreeZoneFragment and campaign_id is read as its default
         * of -1.
         */
        fun startActivityForFreeZone(currentActivity: Activity) {
            currentActivity.startActivityForResult(
                Intent(currentActivity, FreeZoneActivity::class.java),
                FREE_ZONE_REQUEST_CODE
            )
        }

        /**
         * The bundle is copied into the Intent as is, so it can carry the register flag, email,
         * social or campaign keys that onCreate reads.
         */
        fun startActivityForFreeZone(currentActivity: Activity, bundle: Bundle) {
            currentActivity.startActivityForResult(
                Intent(currentActivity, FreeZoneActivity::class.java).putExtras(bundle),
                FREE_ZONE_REQUEST_CODE
            )
        }

        /**
         * Sets the register flag so onCreate opens RegisterWithNewTVBIDFragment first; provider
         * and token are absent, so that fragment receives nulls for them.
         */
        fun startActivityForFreeZoneRegisterNewTVBID(currentActivity: Activity, email: String) {
            currentActivity.startActivityForResult(
                Intent(currentActivity, FreeZoneActivity::class.java)
                    .putExtra(EXTRA_START_AT_REGISTER_NEW_TVBID, true)
                    .putExtra(EXTRA_REGISTER_NEW_TVBID_EMAIL, email),
                FREE_ZONE_REQUEST_CODE
            )
        }

        /**
         * The campaign keys here are literal strings that onCreate reads back by the same
         * spelling, so a change to one side must be made on both. The campaignId default of -1
         * equals the fallback onCreate uses when the key is missing. Null strings are still put,
         * and getStringExtra then returns null, so the matching let blocks in onCreate are
         * skipped.
         */
        fun startActivityForFreeZoneSocialRegister(
            currentActivity: Activity,
            email: String,
            provider: String?,
            idToken: String?,
            campaignId: Int = -1,
            campaignName: String? = null,
            campaignDescription: String? = null
        ) {
            currentActivity.startActivityForResult(
                Intent(currentActivity, FreeZoneActivity::class.java)
                    .putExtra(EXTRA_START_AT_REGISTER_NEW_TVBID, true)
                    .putExtra(
                        EXTRA_REGISTER_NEW_TVBID_EMAIL, email
                    )
                    .putExtra(EXTRA_SOCIAL_PROVIDER, provider)
                    .putExtra(EXTRA_SOCIAL_ID_TOKEN, idToken)
                    .putExtra("campaign_id", campaignId)
                    .putExtra("campaignName", campaignName)
                    .putExtra(
                        "description", campaignDescription
                    ),
                FREE_ZONE_REQUEST_CODE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_customer_id)
        // The first fragment is added only when savedInstanceState is null, because on recreation
        // the fragment manager restores the screens that were on display. The == true comparison
        // is needed because intent is read through a safe call and may yield null.
        if (savedInstanceState == null && intent?.getBooleanExtra(EXTRA_START_AT_REGISTER_NEW_TVBID, false) == true) {
            // A missing email becomes an empty string, so newInstance always receives a non-null
            // value.
            val email = intent?.getStringExtra(EXTRA_REGISTER_NEW_TVBID_EMAIL).orEmpty()
            val socialProvider = intent?.getStringExtra(EXTRA_SOCIAL_PROVIDER)
            val socialIdToken = intent?.getStringExtra(EXTRA_SOCIAL_ID_TOKEN)

            replaceFragment(RegisterWithNewTVBIDFragment.newInstance(
                    email,
                    socialProvider,
                    socialIdToken
                ),
                R.id.mobile_fragment_container,
                RegisterWithNewTVBIDFragment.TAG
            )
        } else if (savedInstanceState == null) {
            // Default entry: without the register flag, the flow starts at FreeZoneFragment.
            replaceFragment(FreeZoneFragment(), R.id.mobile_fragment_container, FreeZoneFragment.TAG
            )
        }

        // Runs on every onCreate, recreation included, and only when the extra is present;
        // otherwise the view models keep their previous campaign values.
        intent?.getStringExtra("campaignName")?.let {
            viewModel.campaignName = it
            linkupTVBIDViewModel.campaignName = it
            registerWithTVBIDViewModel.campaignName = it
        }
        intent?.getStringExtra("description")?.let {
            viewModel.campaignDescription = it
            linkupTVBIDViewModel.campaignDescription = it
            registerWithTVBIDViewModel.campaignDescription = it
        }
        // campaign_id goes only to the linkup and register view models, and a missing key gives
        // -1; FreeZoneViewModel receives the name and description but no id.
        intent?.let {
            val campaignId = it.getIntExtra("campaign_id", -1)
            linkupTVBIDViewModel.campaignId = campaignId
            registerWithTVBIDViewModel.campaignId = campaignId
        }

        // observe(this) ties delivery to this activity's lifecycle. LiveData hands its current
        // value to a newly registered observer, so after recreation the last state of each view
        // model is handled again.
        viewModel.stateLiveData.observe(this) { state ->
            when (state) {
                is FreeZoneViewModel.State.GoBack -> {
                    // Goes through the overridden onBackPressed, so the block in
                    // isNotAllowBackPress applies to this state as well.
                    onBackPressed()
                    return@observe
                }

                is FreeZoneViewModel.State.GoBackToLoginPage -> {
                    // Finishes without calling setResult here, unlike the other exits, which set
                    // RESULT_OK with extras.
                    finish()
                }

                is FreeZoneViewModel.State.GoBackToLoginPageWithPrefillEmail -> {
                    // Ends the activity with the email as a result for the caller's login screen.
                    goToLoginPageWithPrefillEmail(state.email)
                }

                is FreeZoneViewModel.State.GoToPlanDetailPage -> {
                    goToPlanDetailPage()
                    return@observe
                }

                is FreeZoneViewModel.State.GoToMultiCustomerIdPage -> {
                    goToMultiCustomerIdFragment(state.emailAccounts)
                    return@observe
                }

                is FreeZoneViewModel.State.GoToLinkupExistingTVBIDPage -> {
                    // isThroughMultiCidPage is passed through so the linkup fragment knows which
                    // screen it was reached from.
                    goToLinkupExistingTVBIDFragment(
                        state.emailAccount, state.tvbAccountId,
                        state.isThroughMultiCidPage
                    )
                    return@observe
                }

                is FreeZoneViewModel.State.GoToLinkupNewTVBIDPage -> {
                    goToLinkupNewTVBIDFragment(state.emailAccount, state.isThroughMultiCidPage)
                    return@observe
                }

                is FreeZoneViewModel.State.GoToRegisterWithExistingTVBIDPage -> {
                    goToRegisterWithExistingTVBIDFragment(state.email, state.tvbAccountId)
                    return@observe
                }

                is FreeZoneViewModel.State.GoToRegisterWithNewTVBIDPage -> {
                    goToRegisterWithNewTVBIDFragment(state.email)
                    return@observe
                }

                is FreeZoneViewModel.State.GoToOriginalFlow -> {
                    // Returns RESULT_OK with the single Boolean flag "GoToOriginalFlow" and
                    // closes, handing control back to the caller.
                    val intent = Intent().apply {
                        val bundle = Bundle()
                        bundle.putBoolean("GoToOriginalFlow", true)
                        putExtras(bundle)
                    }
                    setResult(RESULT_OK, intent)
                    finish()
                }

                else -> {}
            }
        }
        // Linkup states; GoToLinkupExistingTVBIDSuccessPage is also the value that blocks back
        // presses once it has been posted.
        linkupTVBIDViewModel.stateLiveData.observe(this) { state ->
            when (state) {
                is LinkupTVBIDViewModel.State.GoToPlanDetailPage -> {
                    goToPlanDetailPage()
                    return@observe
                }

                is LinkupTVBIDViewModel.State.GoToLoginPageWithPrefillEmail -> {
                    goToLoginPageWithPrefillEmail(state.email)
                    return@observe
                }

                is LinkupTVBIDViewModel.State.GoBack -> {
                    onBackPressed()
                    return@observe
                }

                is LinkupTVBIDViewModel.State.GoToLinkupExistingTVBIDSuccessPage -> {
                    // After this state is posted, back presses are ignored until the linkup view
                    // model emits another state.
                    goToLinkupExistingTVBIDSuccessFragment(
                        state.emailAccount,
                        state.customerId,
                        state.temporaryToken
                    )
                    return@observe
                }

                is LinkupTVBIDViewModel.State.GoToLinkupNewTVBIDSuccessPage -> {
                    goToLinkupNewTVBIDSuccessFragment(
                        state.emailAccount,
                        state.tempToken
                    )
                    return@observe
                }

                is LinkupTVBIDViewModel.State.GoToTNCPage -> {
                    // Shares its exit with the register observer: both finish with customerId and
                    // temporaryToken as the result.
                    goToTNCPage(state.customerId, state.temporaryToken)
                    return@observe
                }

                else -> {}
            }
        }
        // Register states, from both the new and the existing account paths.
        registerWithTVBIDViewModel.stateLiveData.observe(this) { state ->
            when (state) {
                is RegisterWithTVBIDViewModel.State.GoToLoginPageWithPrefillEmail -> {
                    goToLoginPageWithPrefillEmail(state.email)
                    return@observe
                }

                is RegisterWithTVBIDViewModel.State.GoToPlanDetailPage -> {
                    goToPlanDetailPage()
                    return@observe
                }

                is RegisterWithTVBIDViewModel.State.GoToTNCPage -> {
                    goToTNCPage(state.customerId, state.temporaryToken)
                    return@observe
                }

                is RegisterWithTVBIDViewModel.State.GoToSMSVerificationPage -> {
                    // The whole request model goes to the verification fragment, which receives
                    // the registration data from it.
                    goToSMSVerificationFragment(state.registerRequestModel)
                    return@observe
                }

                is RegisterWithTVBIDViewModel.State.GoToRegisterWithExistingTVBIDSuccessPage -> {
                    goToRegisterWithExistingTVBIDSuccessFragment(state.customer)
                    return@observe
                }

                is RegisterWithTVBIDViewModel.State.GoToRegisterWithNewTVBIDSuccessPage -> {
                    goToRegisterWithNewTVBIDSuccessFragment(state.customer)
                    return@observe
                }

                else -> {}
            }
        }
    }


    /**
     * Closes the flow with RESULT_OK; a null temporaryToken is stored as a null string extra, so
     * the caller has to handle its absence.
     */
    private fun goToTNCPage(customerId: String, temporaryToken: String?) {
        val intent = Intent().apply {
            val bundle = Bundle()
            bundle.putString("customerId", customerId)
            bundle.putString("temporaryToken", temporaryToken)
            putExtras(bundle)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun goToPlanDetailPage() {
        // Copies every extra this activity was launched with into the PlanDetailActivity Intent,
        // campaign and social values included. This activity is not finished, so it stays below
        // the new one.
        startActivity(Intent(this, PlanDetailActivity::class.java).putExtras(intent))
    }

    private fun goToSMSVerificationFragment(registerRequestModel: RegisterRequestModel) {
        // Each later step goes through replaceFragmentWithBackStack, while the first screen in
        // onCreate uses replaceFragment.
        replaceFragmentWithBackStack(R.id.mobile_fragment_container,
            SMSVerificationFragment.newInstance(registerRequestModel),
            SMSVerificationFragment.TAG
        )
    }

    private fun goToMultiCustomerIdFragment(emailAccounts: List<EmailAccountModel>) {
        replaceFragmentWithBackStack(R.id.mobile_fragment_container,
            MultiCustomerIdFragment.newInstanceForFreeZone(emailAccounts),
            MultiCustomerIdFragment.TAG
        )
    }

    /**
     * The aid argument receives the email taken from the view model state.
     */
    private fun goToRegisterWithExistingTVBIDFragment(aid: String, tvbAccountId: Int) {
        replaceFragmentWithBackStack(R.id.mobile_fragment_container,
            RegisterWithExistingTVBIDFragment.newInstance(aid, tvbAccountId),
            RegisterWithExistingTVBIDFragment.TAG
        )
    }

    private fun goToRegisterWithNewTVBIDFragment(aid: String) {
        replaceFragmentWithBackStack(R.id.mobile_fragment_container,
            RegisterWithNewTVBIDFragment.newInstance(aid),
            RegisterWithNewTVBIDFragment.TAG
        )
    }

    /**
     * Receives tvbAccountId and isThroughMultiCidPage from the FreeZoneViewModel state and
     * forwards them unchanged.
     */
    private fun goToLinkupExistingTVBIDFragment(
        emailAccount: EmailAccountModel,
        tvbAccountId: Int,
        isThroughMultiCidPage: Boolean
    ) {
        replaceFragmentWithBackStack(R.id.mobile_fragment_container,
            LinkupExistingTVBIDFragment.newInstance(emailAccount, tvbAccountId, isThroughMultiCidPage),
            LinkupExistingTVBIDFragment.TAG
        )
    }

    private fun goToLinkupNewTVBIDFragment(emailAccount: EmailAccountModel, isThroughMultiCidPage: Boolean) {
        replaceFragmentWithBackStack(R.id.mobile_fragment_container,
            LinkupNewTVBIDFragment.newInstance(emailAccount, isThroughMultiCidPage),
            LinkupNewTVBIDFragment.TAG
        )
    }

    private fun goToLinkupExistingTVBIDSuccessFragment(
        emailAccount: EmailAccountModel,
        customerId: String,
        temporaryToken: String?
    ) {
        replaceFragmentWithBackStack(R.id.mobile_fragment_container,
            LinkupExistingTVBIDSuccessFragment.newInstance(
                emailAccount,
                customerId,
                temporaryToken
            ),
            LinkupExistingTVBIDSuccessFragment.TAG
        )
    }

    /**
     * tempToken is non-null here, while the existing-account success path accepts a nullable
     * token.
     */
    private fun goToLinkupNewTVBIDSuccessFragment(emailAccount: EmailAccountModel, tempToken: String) {
        replaceFragmentWithBackStack(R.id.mobile_fragment_container,
            LinkupNewTVBIDSuccessFragment.newInstance(emailAccount, tempToken),
            LinkupNewTVBIDSuccessFragment.TAG
        )
    }

    /**
     * Reached from the register observer when registration against an existing account completes.
     */
    private fun goToRegisterWithExistingTVBIDSuccessFragment(customer: Customer) {
        replaceFragmentWithBackStack(R.id.mobile_fragment_container,
            RegisterWithExistingTVBIDSuccessFragment.newInstance(customer),
            RegisterWithExistingTVBIDSuccessFragment.TAG
        )
    }

    private fun goToRegisterWithNewTVBIDSuccessFragment(customer: Customer) {
        replaceFragmentWithBackStack(R.id.mobile_fragment_container,
            RegisterWithNewTVBIDSuccessFragment.newInstance(customer),
            RegisterWithNewTVBIDSuccessFragment.TAG
        )
    }

    /**
     * Used by all three observers; the prefilled email goes back to the caller under the key
     * "prefill_email".
     */
    private fun goToLoginPageWithPrefillEmail(prefillEmail: String) {
        val intent = Intent().apply {
            val bundle = Bundle()
            bundle.putString("prefill_email", prefillEmail)
            putExtras(bundle)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    // Back navigation is blocked while the linkup-existing success page is shown.
    private fun isNotAllowBackPress(): Boolean {
        // Reads the linkup LiveData's current value rather than the visible fragment, so the
        // result depends only on the last state that view model posted.
        return when (linkupTVBIDViewModel.stateLiveData.value) {
            is LinkupTVBIDViewModel.State.GoToLinkupExistingTVBIDSuccessPage -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * A blocked press is dropped with no other action; this covers system back and every GoBack
     * state routed here from the view models.
     */
    override fun onBackPressed() {
        if (!isNotAllowBackPress()) {
            super.onBackPressed()
        }
    }
}
