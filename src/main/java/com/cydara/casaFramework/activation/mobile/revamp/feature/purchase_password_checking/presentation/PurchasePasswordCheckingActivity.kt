/*
 * Shows a purchase confirmation screen that asks for the user's password and returns its outcome
 * to the activity that launched it. A caller starts it through the companion launcher, which packs
 * the product strings, a tracking action and a tracking map into intent extras and uses
 * startActivityForResult. The activity reads each extra lazily, with an empty fallback when it is
 * missing. onCreate inflates the layout, sets the action bar title, and hosts a fragment built
 * from those same extras.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.purchase_password_checking.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.ActivityPurchasePasswordCheckingBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragment
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.BaseActivity

import java.io.Serializable

/**
 *  Because of legacy login in PasswordCheckingActivity, this class cannot replace with it.
 */
@Deprecated(message = "Because of legacy login in PasswordCheckingActivity, this class cannot replace with it.")
class PurchasePasswordCheckingActivity: BaseActivity() {

    /**
     * Each extra is read on first access from the intent that started the activity, so a missing
     * extra becomes an empty string rather than null.
     */
    private val actionBarTitle: String by lazy {
        intent?.getStringExtra(EXTRAS_ACTION_BAR_TITLE) ?: ""
    }

    private val productTitle: String by lazy {
        intent?.getStringExtra(EXTRAS_PRODUCT_TITLE) ?: ""
    }

    private val productPrice: String by lazy {
        intent?.getStringExtra(EXTRAS_PRODUCT_PRICE) ?: ""
    }

    private val productSubscriptionSchema: String by lazy {
        intent?.getStringExtra(EXTRAS_PRODUCT_SUBSCRIPTION_SCHEMA) ?: ""
    }

    private val productDescription: String by lazy {
        intent?.getStringExtra(EXTRAS_PRODUCT_DESCRIPTION) ?: ""
    }

    private val productTNC: String by lazy {
        intent?.getStringExtra(EXTRAS_PRODUCT_TNC) ?: ""
    }

    private val trackAction: String by lazy {
        intent?.getStringExtra(EXTRAS_TRACK_ACTION) ?: ""
    }

    private lateinit var binding: ActivityPurchasePasswordCheckingBinding

    /**
     * Reuses a fragment already registered under the tag, for example after the system recreates
     * the activity, so no duplicate is stacked on top of it; only when none is found is a new one
     * built from the intent extras.
     */
    val fragment: PurchasePasswordCheckingFragment by lazy {
        supportFragmentManager.findFragmentByTag(PurchasePasswordCheckingFragment.TAG) as? PurchasePasswordCheckingFragment ?:
        PurchasePasswordCheckingFragment.newInstance(productTitle, productPrice, productSubscriptionSchema, productDescription, productTNC, trackAction, trackingMap)
    }

    /**
     * An absent extra yields an empty map. The cast is unchecked, so the entries are not verified
     * to be strings at this point.
     */
    @Suppress("UNCHECKED_CAST")
    private val trackingMap: Map<String, String> by lazy {
        (intent?.getSerializableExtra(EXTRAS_TRACKING_MAP) ?: emptyMap<String, String>()) as Map<String, String>
    }

    /**
     * These keys are shared by the launcher and the lazy readers above, so a key renamed on one
     * side only makes that value arrive empty.
     */
    companion object {
        private const val EXTRAS_ACTION_BAR_TITLE = "actionBarTitle"
        private const val EXTRAS_PRODUCT_TITLE = "productTitle"
        private const val EXTRAS_PRODUCT_PRICE = "productPrice"
        private const val EXTRAS_PRODUCT_SUBSCRIPTION_SCHEMA = "productSubscriptionSchema"
        private const val EXTRAS_PRODUCT_DESCRIPTION = "productDescription"
        private const val EXTRAS_PRODUCT_TNC = "productTnc"
        private const val EXTRAS_TRACK_ACTION = "key_passsword_check_otp_action"
        private const val EXTRAS_TRACKING_MAP = "tracking_map"
        /**
         * The launching activity receives this screen's result in onActivityResult under this
         * request code.
         */
        private const val REQUEST_CODE = 22000

        fun startActivityForPurchasePasswordChecking(currentActivity: Activity, actionBarTitle: String, productTitle: String, productPrice: String, productSubscriptionSchema: String, productDescription: String, productTnc: String, trackAction: String, trackingMap: Map<String, String>)
        {
            val intent = Intent(currentActivity, PurchasePasswordCheckingActivity::class.java)
            intent.putExtra(EXTRAS_ACTION_BAR_TITLE, actionBarTitle)
            intent.putExtra(EXTRAS_PRODUCT_TITLE, productTitle)
            intent.putExtra(EXTRAS_PRODUCT_PRICE, productPrice)
            intent.putExtra(EXTRAS_PRODUCT_SUBSCRIPTION_SCHEMA, productSubscriptionSchema)
            intent.putExtra(EXTRAS_PRODUCT_DESCRIPTION, productDescription)
            intent.putExtra(EXTRAS_PRODUCT_TNC, productTnc)
            intent.putExtra(EXTRAS_TRACK_ACTION, trackAction)
            // The map passed in must be a Serializable implementation, or this cast throws when
            // the activity is launched.
            intent.putExtra(EXTRAS_TRACKING_MAP, trackingMap as Serializable)
            currentActivity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets binding before onCreate reads it, since reading a lateinit property earlier throws.
        binding = ActivityPurchasePasswordCheckingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //Setup UI binding
        binding.apply {
            // Inside apply the receiver is the binding, whose view shares this name, so the
            // qualified this is needed to read the activity's title string.
            actionBarTitle.text = this@PurchasePasswordCheckingActivity.actionBarTitle
        }
        //Setup Fragment
        replaceFragment(fragment, R.id.mobile_fragment_container, PurchasePasswordCheckingFragment.TAG)
    }
}
