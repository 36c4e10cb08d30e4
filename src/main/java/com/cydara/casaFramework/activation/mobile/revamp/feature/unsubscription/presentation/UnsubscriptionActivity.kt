/*
 * Hosts the unsubscription screen. A caller starts it for a result with an UnsubscriptionModel in
 * the intent extras. onCreate reads that model back and places an UnsubscriptionFragment built
 * from it in the container. If the extra is absent, no fragment is added and the layout stays
 * empty. RESULT_OK is set later by the fragment when it finishes this activity.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels

import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragment
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.BaseActivity
import com.cydara.casaFramework.activation.mobile.revamp.feature.login.presentation.LoginFragment
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.domain.model.UnsubscriptionModel

class UnsubscriptionActivity : BaseActivity() {

    private val viewModel by viewModels<UnsubscriptionViewModel>()
    /**
     * Lazy, so the intent is read on first use in onCreate. It is null when the extra is missing.
     */
    private val unsubscriptionModel by lazy {
        intent?.getParcelableExtra<UnsubscriptionModel>(ARGS_UNSUBSCRIPTION_MODEL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unsubscription)
        unsubscriptionModel?.let {
            replaceFragment(
                UnsubscriptionFragment.newInstance(it),
                R.id.mobile_fragment_container,
                LoginFragment.TAG
            )
        }
    }

    companion object {
        const val ARGS_UNSUBSCRIPTION_MODEL = "ARGS_UNSUBSCRIPTION_MODEL"
        /**
         * The request code given to startActivityForResult, which comes back with the result to
         * the calling activity.
         */
        const val SHOW_UNSUBSCRIPTION_REQUEST_CODE = 80000

        /**
         * Wraps the model in a Bundle under ARGS_UNSUBSCRIPTION_MODEL, the same key the lazy
         * property reads.
         */
        fun startActivityForUnsubscription(
            currentActivity: Activity,
            unsubscriptionModel: UnsubscriptionModel
        ) {
            val intent = Intent(currentActivity, UnsubscriptionActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(
                ARGS_UNSUBSCRIPTION_MODEL,
                unsubscriptionModel
            )
            intent.putExtras(bundle)
            currentActivity.startActivityForResult(intent, SHOW_UNSUBSCRIPTION_REQUEST_CODE)
        }
    }
}
