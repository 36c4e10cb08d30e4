/*
 * Hosts BiometricsFragment in one container under a custom top bar whose logo is hidden and whose
 * close icon triggers back navigation. onCreate locks non-tablet devices to portrait and inflates
 * the binding. It then calls the overridden bar methods, which read that binding. Finishing
 * through finishWithSetResult reports RESULT_OK to the caller.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.presentation

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.ActivityBiometricsBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragment
import com.cydara.sharedLib.activation.activity.BaseActivity

/**
 * @desc BiometricsActivity, hosts [BiometricsFragment] for setting up biometrics.
 */
class BiometricsActivity : BaseActivity() {

    companion object {
        private const val EXTRAS_ACCOUNT_ID = "account_id"
        const val ENABLE_BIOMETRICS_REQUEST_CODE = 50000

        /**
         * @desc [startActivityForEnableBiometrics] The EntryPoint for this class, enable biometrics.
         * @param currentActivity Activity
         */
        fun startActivityForEnableBiometrics(currentActivity: Activity) =
            currentActivity.startActivity(
                Intent(currentActivity, BiometricsActivity::class.java)
            )
    }

    private lateinit var binding: ActivityBiometricsBinding

    /**
     * After recreation the fragment manager already holds the restored fragment under this tag, so
     * it is reused instead of a second copy being created.
     */
    private val fragment: BiometricsFragment by lazy {
        (supportFragmentManager.findFragmentByTag(BiometricsFragment.getTAG()) as? BiometricsFragment) ?: BiometricsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pre-requisites
        if (!isTabletDevice()) {
            // Tablets keep free rotation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Must be assigned before setActionBarTitle and showBackButton run, because their
        // overrides read binding and a lateinit read before assignment throws.
        binding = ActivityBiometricsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // UI Setup
        setActionBarTitle("")

        // X button
        showBackButton(R.drawable.btn_nav_close)

        // Replace container fragment
        replaceFragment(fragment, R.id.mobile_fragment_container, BiometricsFragment.getTAG())
    }

    /**
     * The title text is ignored; this only hides the logo.
     */
    override fun setActionBarTitle(titleText: String?) {
        binding.layoutNavTop.imgLogo.visibility = View.GONE
    }

    /**
     * The icon click is routed to onBackPressed, so the close button behaves like the system back
     * action.
     */
    override fun showBackButton(@DrawableRes backButtonResId: Int) {
        binding.layoutNavTop.imgBack.setImageResource(backButtonResId)
        showBackButton(true)
        binding.layoutNavTop.imgBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun showBackButton(showBackButton: Boolean) {
        binding.layoutNavTop.imgBack.visibility = if (showBackButton) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The result Intent carries an empty Bundle, so the caller gets RESULT_OK without any extra
     * values.
     */
    fun finishWithSetResult() {
        val data = Intent().apply {
            val bundle = Bundle()
            putExtras(bundle)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
