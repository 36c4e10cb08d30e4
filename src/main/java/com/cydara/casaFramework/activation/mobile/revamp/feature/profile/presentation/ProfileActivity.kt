/*
 * Hosts the profile create and edit screens. The companion's start functions put a profile id and
 * flags into the intent extras. onCreate reads those extras lazily and picks one of three modes,
 * and each mode sets the top bar title, the back button and the first fragment. The chosen mode
 * then governs onBackPressed, which in the default-profile edit mode ignores back while
 * isFirstPage is true. finishWithSetResult hands saved session values back to the caller with
 * RESULT_OK.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.ActivityProfileBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSavedCustomerId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSavedProfileId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSavedToken
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragment
import com.cydara.sharedLib.activation.activity.BaseActivity

class ProfileActivity : BaseActivity() {
    private lateinit var binding: ActivityProfileBinding
    /**
     * Read only by onBackPressed. While it is true in NeedEditDefaultProfile mode, back presses
     * are ignored. Nothing in this class sets it.
     */
    var isFirstPage = false
    /**
     * Starts as Create and is replaced in onCreate by one of the handle functions before any back
     * press can read it.
     */
    private var currentMode: Mode = Mode.Create
    // After recreation the fragment manager has restored the pages, so the first page is not
    // placed again over them.
    private var isRestored = false

    /**
     * Null when started through startActivityForCreateProfile, which puts no profile id; onCreate
     * uses that null to choose create mode.
     */
    private val profileId: String? by lazy { intent.getStringExtra(EXTRAS_PROFILE_ID) }
    private val isDefaultProfile: Boolean by lazy {
        intent.getBooleanExtra(EXTRAS_IS_DEFAULT_PROFILE, false)
    }
    private val isNeedEditDefaultProfile: Boolean by lazy {
        intent.getBooleanExtra(EXTRAS_IS_NEED_EDIT_DEFAULT_PROFILE, false)
    }
    private val updateProfileClass: Boolean by lazy {
        intent.getBooleanExtra(EXTRAS_UPDATE_PROFILE_CLASS, false)
    }
    private val fillAllOptions: Boolean by lazy {
        intent.getBooleanExtra(EXTRAS_FILL_ALL_OPTIONS, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isTabletDevice()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Set before the when below so each handle function can check it and skip the fragment
        // replace on recreation.
        isRestored = savedInstanceState != null

        // Order matters: a null id wins over the need-edit flag, so an intent with that flag true
        // and no id still opens create mode. The !! calls rely on the first branch having caught
        // null.
        when {
            profileId == null -> handleCreateMode()
            isNeedEditDefaultProfile -> handleNeedEditDefaultProfileMode(profileId!!)
            else -> handleEditMode(profileId!!)
        }
    }

    private fun handleCreateMode() {
        currentMode = Mode.Create
        setActionBarTitle(getString(R.string.start_to_create_profile))
        showBackButton(true)
        if (!isRestored) replaceFragment(
            AddProfileFragment.newInstance(updateProfileClass, fillAllOptions),
            R.id.mobile_fragment_container
        )
    }

    private fun handleNeedEditDefaultProfileMode(profileId: String) {
        currentMode = Mode.NeedEditDefaultProfile
        setActionBarTitle(getString(R.string.edit_profile))
        // Hidden because onBackPressed blocks back on the first page in this mode.
        showBackButton(false)
        if (!isRestored) replaceFragment(
            EditProfileFragment.newInstance(
                profileId = profileId,
                updateProfileClass = updateProfileClass,
                isNeedEditDefaultProfile = true
            ),
            R.id.mobile_fragment_container
        )
    }

    private fun handleEditMode(profileId: String) {
        currentMode = Mode.Edit
        setActionBarTitle(getString(R.string.edit_profile))
        showBackButton(true)
        // The when in onCreate only reaches this mode when isNeedEditDefaultProfile is false, so
        // false is always what gets passed here.
        if (!isRestored) replaceFragment(
            EditProfileFragment.newInstance(
                profileId = profileId,
                updateProfileClass = updateProfileClass,
                isNeedEditDefaultProfile = isNeedEditDefaultProfile,
                isDefaultProfile = isDefaultProfile
            ),
            R.id.mobile_fragment_container
        )
    }

    /**
     * A null title clears the text and shows the logo in its place. Any non-null title, even an
     * empty one, hides the logo.
     */
    override fun setActionBarTitle(titleText: String?) {
        if (titleText != null) {
            binding.layoutNavTop.textTitle.text = titleText
            binding.layoutNavTop.imgLogo.visibility = View.GONE
        } else {
            binding.layoutNavTop.textTitle.text = ""
            binding.layoutNavTop.imgLogo.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the icon, then delegates to the Boolean overload, which makes the button visible and
     * attaches the click handler.
     */
    override fun showBackButton(@DrawableRes drawable: Int) {
        binding.layoutNavTop.imgBack.setImageResource(drawable)
        showBackButton(true)
    }

    override fun showBackButton(show: Boolean) {
        binding.layoutNavTop.imgBack.visibility = if (show) View.VISIBLE else View.GONE
        // Attached again on every call. A click goes through onBackPressed, so the mode check
        // there also applies to the on-screen button.
        binding.layoutNavTop.imgBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Back goes through in Create and Edit modes. In NeedEditDefaultProfile it goes through
        // only when isFirstPage is false; for example, that mode with isFirstPage true swallows
        // the press and the activity stays open.
        if (currentMode != Mode.NeedEditDefaultProfile || (currentMode == Mode.NeedEditDefaultProfile && !isFirstPage)) {
            super.onBackPressed()
        }
    }

    /**
     * Returns the stored token, profile id and customer id to the caller. The customer id is
     * written under both the bossId and customerId keys.
     */
    fun finishWithSetResult() {
        val intent = Intent()
        intent.putExtras(Bundle().apply {
            putString("userToken", getSavedToken(this@ProfileActivity))
            putString("profileId", getSavedProfileId(this@ProfileActivity))
            putString("bossId", getSavedCustomerId(this@ProfileActivity))
            putString("customerId", getSavedCustomerId(this@ProfileActivity))
            putBoolean("loginByUsernameInput", true)
        })
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * These keys are shared by the start functions and the lazy reads above. Changing one side
         * alone makes the read fall back to null or false.
         */
        private const val EXTRAS_PROFILE_ID = "profileId"
        private const val EXTRAS_IS_DEFAULT_PROFILE = "is_default_profile"
        private const val EXTRAS_IS_NEED_EDIT_DEFAULT_PROFILE = "is_need_edit_default_profile"
        private const val EXTRAS_UPDATE_PROFILE_CLASS = "updateProfileClass"
        private const val EXTRAS_FILL_ALL_OPTIONS = "fillAllOptions"

        const val EDIT_PROFILE_REQUEST_CODE = 20002
        const val NEED_EDIT_DEFAULT_PROFILE_REQUEST_CODE = 20003
        const val CREATE_PROFILE_REQUEST_CODE = 20004

        /**
         * Sets the need-edit flag to true, so onCreate routes to NeedEditDefaultProfile mode and
         * hides the back button.
         */
        fun startActivityForNeedEditDefaultProfile(
            currentActivity: Activity, profileId: String, updateProfileClass: Boolean
        ) {
            val intent = Intent(currentActivity, ProfileActivity::class.java)
            val bundle = Bundle()
            bundle.putString(EXTRAS_PROFILE_ID, profileId)
            bundle.putBoolean(EXTRAS_IS_NEED_EDIT_DEFAULT_PROFILE, true)
            bundle.putBoolean(EXTRAS_UPDATE_PROFILE_CLASS, updateProfileClass)
            intent.putExtras(bundle)
            currentActivity.startActivityForResult(intent, NEED_EDIT_DEFAULT_PROFILE_REQUEST_CODE)
        }

        fun startActivityForEditProfile(
            currentActivity: Activity, profileId: String,
            isDefaultProfile: Boolean = false,
            updateProfileClass: Boolean
        ) {
            val intent = Intent(currentActivity, ProfileActivity::class.java)
            val bundle = Bundle()
            bundle.putString(EXTRAS_PROFILE_ID, profileId)
            bundle.putBoolean(EXTRAS_IS_DEFAULT_PROFILE, isDefaultProfile)
            bundle.putBoolean(EXTRAS_UPDATE_PROFILE_CLASS, updateProfileClass)
            intent.putExtras(bundle)
            currentActivity.startActivityForResult(intent, EDIT_PROFILE_REQUEST_CODE)
        }

        /**
         * Puts no profile id, which is what makes onCreate choose create mode.
         */
        fun startActivityForCreateProfile(
            currentActivity: Activity,
            updateProfileClass: Boolean,
            fillAllOptions: Boolean = false
        ) {
            val intent = Intent(currentActivity, ProfileActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean(EXTRAS_UPDATE_PROFILE_CLASS, updateProfileClass)
            bundle.putBoolean(EXTRAS_FILL_ALL_OPTIONS, fillAllOptions)
            intent.putExtras(bundle)
            currentActivity.startActivityForResult(intent, CREATE_PROFILE_REQUEST_CODE)
        }
    }

    enum class Mode {
        NeedEditDefaultProfile,
        Edit,
        Create
    }
}
