/*
 * Hosts the forgot-password flow: it reads an account id from the launching intent and pushes
 * MobileForgetPasswordFirstFragment with it into the mobile fragment container. The top bar is
 * controlled through overrides of BaseActivity hooks for the title, logo and back button. Callers
 * open it through startActivityForForgetPassword, which passes the account id and launches for a
 * result with FORGET_PASSWORD_REQUEST_CODE.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.ActivityForgetPasswordBinding
import com.cydara.casaFramework.activation.mobile.forgetPassword.MobileForgetPasswordFirstFragment
import com.cydara.sharedLib.activation.activity.BaseActivity

class ForgetPasswordActivity : BaseActivity() {


    private lateinit var binding: ActivityForgetPasswordBinding
    /**
     * Yields "" if the extra is missing; it is first read when onCreate builds the fragment.
     */
    private val accountId: String by lazy { intent.getStringExtra(EXTRAS_ACCOUNT_ID) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Set before the first fragment is pushed, so pushFragment has a container to place it in.
        fragmentContainer = R.id.mobile_fragment_container
        pushFragment(MobileForgetPasswordFirstFragment.newInstance(accountId), false)
    }

    override fun popAllBackStackFragment() {
        // Once the back stack is emptied, the activity itself also finishes and control goes back
        // to the caller.
        super.popAllBackStackFragment()
        finish()
    }

    override fun setActionBarTitle(titleText: String?) {
        // A null title shows the logo with no text; any other title replaces the logo.
        if (titleText == null) {
            binding.layoutNavTop.run {
                textTitle.text = null
                imgLogo.visibility = View.VISIBLE
            }
        } else {
            binding.layoutNavTop.run {
                textTitle.text = titleText
                imgLogo.visibility = View.GONE
            }
        }
    }

    override fun showBackButton(drawable: Int) {
        binding.layoutNavTop.run {
            imgBack.setImageResource(drawable)
            // Goes through the Boolean overload, so setting an icon always makes the back button
            // visible.
            showBackButton(true)
        }
    }

    override fun showBackButton(show: Boolean) {
        binding.layoutNavTop.run {
            imgBack.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val EXTRAS_ACCOUNT_ID = "account_id"
        /**
         * Callers match this code in onActivityResult to recognise this screen's result.
         */
        const val FORGET_PASSWORD_REQUEST_CODE = 60000

        fun startActivityForForgetPassword(currentActivity: Activity, accountId: String) {
            val intent = Intent(currentActivity, ForgetPasswordActivity::class.java).apply {
                val bundle = Bundle().apply {
                    // Stored under the same key the accountId property reads back.
                    putString(EXTRAS_ACCOUNT_ID, accountId)
                }
                putExtras(bundle)
            }
            currentActivity.startActivityForResult(intent, FORGET_PASSWORD_REQUEST_CODE)
        }
    }
}
