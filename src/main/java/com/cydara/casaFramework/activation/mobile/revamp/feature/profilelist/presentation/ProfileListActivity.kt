/*
 * Hosts ProfileListFragment as a screen opened for a result, reading its options from intent
 * extras that the two companion launchers write. onCreate saves the customer id, shows the
 * fragment, then watches the fragment's view model mode to set the toolbar title and back button.
 * While the mode is NeedEditDefaultProfile, the back button is hidden and back presses are
 * ignored. When a child ProfileActivity returns OK for the default-profile edit,
 * finishWithSetResult hands the saved token, profile id and customer id back to the caller.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.presentation

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.util.Log
import android.view.View
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.ActivityProfileListBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSavedCustomerId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSavedProfileId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSavedToken
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragment
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.saveCustomerId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendProfileListPageView
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation.ProfileActivity
import com.cydara.sharedLib.activation.activity.BaseActivity

class ProfileListActivity : BaseActivity() {

    private val customerId: String by lazy {
        intent.getStringExtra(EXTRAS_CUSTOMER_ID).orEmpty()
    }

    private val profileResponseString: String? by lazy {
        intent.getStringExtra(EXTRAS_PROFILE_RESPONSE_STRING)
    }

    private val loginMethod: String? by lazy {
        intent.getStringExtra(EXTRAS_LOGIN_METHOD)
    }

    /**
     * Defaults to true when the extra is absent. It controls both the back button's visibility and
     * whether onBackPressed does anything.
     */
    private val isShowBackButton: Boolean by lazy {
        intent.getBooleanExtra(EXTRAS_IS_SHOW_BACK_BUTTON, true)
    }

    /**
     * Only startActivityForShowProfileListWithEditMode writes this extra, so a launch through the
     * other launcher always yields false here.
     */
    private val isEditMode: Boolean by lazy {
        intent.getBooleanExtra(EXTRAS_IS_EDIT_MODE, false)
    }

    /**
     * Reuses a fragment already registered under TAG, as after the activity is recreated, and only
     * builds a new one when none is found, so the observed view model belongs to the fragment
     * being shown.
     */
    private val fragment: ProfileListFragment by lazy {
        supportFragmentManager.findFragmentByTag(ProfileListFragment.TAG) as? ProfileListFragment
            ?: ProfileListFragment.newInstance(
                isEditMode, profileResponseString, loginMethod
            )
    }

    companion object {

        private const val EXTRAS_CUSTOMER_ID = "extras_customer_id"

        /**
         * Request codes handed to startActivityForResult by the two launchers, letting the
         * caller's result handler tell a plain launch (40000) from an edit-mode launch (40001).
         */
        const val SHOW_PROFILE_LIST_REQUEST_CODE = 40000
        const val SHOW_PROFILE_LIST_WITH_EDIT_MODE_REQUEST_CODE = 40001
        private const val EXTRAS_IS_SHOW_BACK_BUTTON = "is_show_back_button";

        private const val EXTRAS_PROFILE_RESPONSE_STRING = "profile_response_string"
        private const val EXTRAS_LOGIN_METHOD = "login_method"
        private const val EXTRAS_IS_EDIT_MODE = "is_edit_mode";

        fun startActivityForShowProfileList(
            currentActivity: Activity,
            customerId: String,
            isShowBackButton: Boolean = true,
            profileResponse: String? = null,
            loginMethod: String? = null
        ) {
            // A null profileResponse or loginMethod is still written into the bundle, and the lazy
            // fields then read it back as null.
            val intent = Intent(currentActivity, ProfileListActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString(EXTRAS_CUSTOMER_ID, customerId)
                bundle.putBoolean(EXTRAS_IS_SHOW_BACK_BUTTON, isShowBackButton)
                bundle.putString(EXTRAS_PROFILE_RESPONSE_STRING, profileResponse)
                bundle.putString(EXTRAS_LOGIN_METHOD, loginMethod)
                putExtras(bundle)
            }
            currentActivity.startActivityForResult(intent, SHOW_PROFILE_LIST_REQUEST_CODE)
        }

        /**
         * Forces both the back button and edit mode on, and passes no profile response or login
         * method, so the fragment gets null for both.
         */
        fun startActivityForShowProfileListWithEditMode(currentActivity: Activity, customerId: String) {
            val intent = Intent(currentActivity, ProfileListActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString(EXTRAS_CUSTOMER_ID, customerId)
                bundle.putBoolean(EXTRAS_IS_SHOW_BACK_BUTTON, true)
                bundle.putBoolean(EXTRAS_IS_EDIT_MODE, true)
                putExtras(bundle)
            }
            currentActivity.startActivityForResult(intent, SHOW_PROFILE_LIST_WITH_EDIT_MODE_REQUEST_CODE)
        }

    }

    private lateinit var binding: ActivityProfileListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!isTabletDevice()) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }

        // Save Customer ID here
        customerId.saveCustomerId(this)

        // The binding must be assigned before showBackButton or the mode observer runs, because
        // those overrides read the lateinit binding and would throw
        // UninitializedPropertyAccessException before it is set.
        binding = ActivityProfileListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hides back until the mode observer decides, so the button stays hidden while no mode has
        // been posted.
        showBackButton(false)

        // Add profile list fragment here
        replaceFragment(fragment, R.id.mobile_fragment_container, ProfileListFragment.TAG)

        // Runs on each mode change while this activity is at least started. The default-profile
        // mode takes priority over both isEditMode and isShowBackButton.
        fragment.viewModel.modeLiveData.observe(this) { mode ->
            when (mode) {
                ProfileListViewModel.Mode.NeedEditDefaultProfile -> {
                    setActionBarTitle(getString(R.string.create_profile))
                    showBackButton(false)
                }
                else -> {
                    setActionBarTitle(if (isEditMode) getString(R.string.manage_profile) else getString(R.string.select_profile))
                    showBackButton(isShowBackButton)
                }
            }
        }

    }

    override fun setActionBarTitle(titleText: String?) {
        // A null title shows the logo instead. An empty string still hides the logo and leaves a
        // blank title.
        if (titleText != null) {
            binding.layoutNavTop.textTitle.text = titleText
            binding.layoutNavTop.imgLogo.visibility = View.GONE
        } else {
            binding.layoutNavTop.textTitle.text = ""
            binding.layoutNavTop.imgLogo.visibility = View.VISIBLE
        }
    }

    /**
     * Setting a custom icon always makes the button visible, even if the current mode had hidden
     * it.
     */
    override fun showBackButton(drawable: Int) {
        binding.layoutNavTop.imgBack.setImageResource(drawable)
        showBackButton(true)
    }

    override fun showBackButton(show: Boolean) {
        binding.layoutNavTop.imgBack.visibility = if (show) View.VISIBLE else View.GONE
        // Sends the toolbar button through onBackPressed, so it obeys the same guard as the system
        // back key.
        binding.layoutNavTop.imgBack.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        // Disable back while the default profile still needs to be edited
        if (fragment.viewModel.modeLiveData.value != ProfileListViewModel.Mode.NeedEditDefaultProfile && isShowBackButton)
            // Reached only when both conditions hold. For example, after a launch with
            // isShowBackButton false, back is ignored in every mode.
            super.onBackPressed()
    }

    /**
     * Returns the saved user info to the calling activity and finishes.
     */
    fun finishWithSetResult() {
        val result = Intent()
        val bundle = Bundle().apply {
            // Values come from the saved-value helpers, not from this activity's extras. bossId
            // and customerId both carry the saved customer id, and loginByUsernameInput is always
            // true.
            putString("userToken", getSavedToken(this@ProfileListActivity))
            putString("profileId", getSavedProfileId(this@ProfileListActivity))
            putString("bossId", getSavedCustomerId(this@ProfileListActivity))
            putString("customerId", getSavedCustomerId(this@ProfileListActivity))
            putBoolean("loginByUsernameInput", true)
        }
        result.putExtras(bundle)
        setResult(RESULT_OK, result)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Sent for every returning child result, including cancelled ones, because it runs before
        // resultCode is checked.
        sendProfileListPageView(this)
        if (resultCode == RESULT_OK) {
            Log.d("ProfileCheck", "ResultCode is OKAY")
            when (requestCode) {
                // Only NEED_EDIT_DEFAULT_PROFILE_REQUEST_CODE finishes with a result; the others just
                // log.
                ProfileActivity.EDIT_PROFILE_REQUEST_CODE -> {
                    Log.d("ProfileCheck", "RequestCode = EDIT_PROFILE_REQUEST_CODE")
                }
                ProfileActivity.NEED_EDIT_DEFAULT_PROFILE_REQUEST_CODE -> {
                    Log.d("ProfileCheck", "RequestCode = NEED_EDIT_DEFAULT_PROFILE_REQUEST_CODE")
                    finishWithSetResult()
                }
                ProfileActivity.CREATE_PROFILE_REQUEST_CODE -> {
                    Log.d("ProfileCheck", "RequestCode = CREATE_PROFILE_REQUEST_CODE")
                }
                else -> Log.d("ProfileCheck", "unknown requestCode: $requestCode")
            }
        }
    }

}
