/*
 * Hosts the credit card update screen in a single fragment. A caller starts it for a result and
 * passes an environment name. onCreate sets that environment, then installs the fragment into the
 * container under its tag. A fragment the manager already holds under that tag is reused.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragment
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.BaseActivity

internal class UpdateCreditCardActivity : BaseActivity() {

        companion object {
            private const val EXTRAS_ENVIRONMENT = "env"
            /**
             * Request code that the calling activity's onActivityResult receives when this screen
             * finishes.
             */
            private const val REQUEST_CODE = 21000

            fun startActivityForUpdateCreditCard(
                currentActivity : Activity
                ,environment: String
            ){
                currentActivity.startActivityForResult(
                    Intent(currentActivity, UpdateCreditCardActivity::class.java).apply {
                        putExtra(EXTRAS_ENVIRONMENT, environment)
                    } ,
                    REQUEST_CODE
                )
            }
    }

    private val environment: String by lazy {
        // Falls back to "prod" when the activity was started without the extra.
        intent?.getStringExtra(EXTRAS_ENVIRONMENT) ?: "prod"
    }
    /**
     * After recreation the fragment manager can already hold the restored fragment under this tag,
     * so that one is reused instead of creating a second.
     */
    val fragment: UpdateCreditCardFragment by lazy {
            (supportFragmentManager.findFragmentByTag(UpdateCreditCardFragment.TAG) as? UpdateCreditCardFragment)
                ?: UpdateCreditCardFragment.newInstance()
        }
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_update_credit_card)
            setEnvironment(environment)
            replaceFragment(fragment, R.id.mobile_fragment_container, UpdateCreditCardFragment.TAG)
        }

}
