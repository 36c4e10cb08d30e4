/*
 * Hosts the forgot-customer-ID flow and turns navigation states from a shared view model into page
 * changes or a finish. A caller starts it with the companion helper and its fixed request code.
 * The email page goes into the container only on a fresh start, and a later state can push a
 * multi-account page onto the back stack. The pages show dialogs and post navigation states to the
 * same LiveData, and this activity pops, pushes or finishes in response.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.activity.viewModels

import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragment
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragmentWithBackStack
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.BaseActivity

class ForgetCustomerIdActivity : BaseActivity() {

    /**
     * Scoped to this activity, so fragments using activityViewModels get the same instance and
     * share its stateLiveData.
     */
    val viewModel by viewModels<ForgetCustomerIdViewModel>()

    companion object {
        const val FORGET_CUSTOMER_ID_REQUEST_CODE: Int = 60000
        // Launched for result, so the caller gets the outcome under
        // FORGET_CUSTOMER_ID_REQUEST_CODE; only the prefill-email exit sets RESULT_OK, and a plain
        // finish leaves the default cancelled result.
        fun startActivityForForgetCustomerId(currentActivity: Activity) {
            currentActivity.startActivityForResult(
                Intent(currentActivity, ForgetCustomerIdActivity::class.java),
                FORGET_CUSTOMER_ID_REQUEST_CODE)
        }
    }

    // Reuse the fragment restored by the fragment manager, if any
    private val fragment by lazy {
        supportFragmentManager.findFragmentByTag(ForgetCustomerIdFragment.TAG) as? ForgetCustomerIdFragment
            ?: ForgetCustomerIdFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_customer_id)
        // After recreation the fragment manager has restored the pages, so the first page is not
        // placed again over them.
        if (savedInstanceState == null) replaceFragment(fragment = fragment,
            containerId = R.id.mobile_fragment_container,
            tag = ForgetCustomerIdFragment.TAG
        )

        // This observer handles only navigation; dialog states go to the fragment observing the
        // same LiveData, and other states are ignored here.
        // After recreation the first delivery repeats the state the previous instance already handled.
        var replayedState = if (savedInstanceState != null) viewModel.stateLiveData.value else null
        viewModel.stateLiveData.observe(this) {
            Log.d("DevCheck", "ForgetCustomerIdActivity ForgetCid state: " + it)
            // Only the first delivery is compared, by identity, and replayedState is cleared at
            // once, so a later post of the same state object is still acted on. For example, a
            // GoBack handled before a rotation arrives again as the first delivery and is skipped,
            // so a second page is not popped.
            val isReplay = replayedState != null && it === replayedState
            replayedState = null
            if (isReplay && (it is ForgetCustomerIdViewModel.State.GoBack ||
                        it is ForgetCustomerIdViewModel.State.GoToMultiCustomerIdFragment)) {
                return@observe
            }
            when (it) {
                is ForgetCustomerIdViewModel.State.GoBack -> {
                    onBackPressed()
                }
                is ForgetCustomerIdViewModel.State.GoBackToLoginPage -> {
                    finish()
                }
                is ForgetCustomerIdViewModel.State.GoBackToLoginPageWithPrefillEmail -> {
                    finishWithSetResult(it.email)
                }
                is ForgetCustomerIdViewModel.State.GoToMultiCustomerIdFragment -> {
                    goToMultiCustomerIdFragment(it.emailAccounts)
                }

                else -> {

                }
            }
        }
    }

    private fun goToMultiCustomerIdFragment(emailAccounts: List<EmailAccountModel>) {
        replaceFragmentWithBackStack(fragmentContainerId = R.id.mobile_fragment_container,
            fragment = MultiCustomerIdFragment.newInstanceForForgetCid(emailAccountModels = emailAccounts),
            tag = MultiCustomerIdFragment.TAG
        )
    }

    private fun finishWithSetResult(prefillEmail: String) {
        val returnIntent = Intent()
        // The caller reads the email back from the "prefill_email" extra of the result Intent.
        val bundle = Bundle().apply {
            putString("prefill_email", prefillEmail)
        }
        returnIntent.putExtras(bundle)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }
}
