/*
 * Base activity that applies the saved language and country to its resources on every platform
 * except "set_top_box". It does this at three points: it wraps the base context in
 * attachBaseContext, then calls setLanguage in onCreate and again on each configuration change, so
 * the locale is set before resources load and again afterwards. It also colours the status bar
 * dark, and offers a keyboard hide and an environment switch that rewrites the shared API domains
 * in Constants.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.FragmentActivity

import com.cydara.casaFramework.deviceModel.Utils
import com.cydara.sharedLib.activation.Constants
import com.cydara.sharedLib.activation.utils.ContextWrapper

import java.util.Locale

open class BaseActivity : FragmentActivity() {

    /**
     * This runs before onCreate, so the saved locale is already in the context the activity is
     * built on. On "set_top_box" the framework's own context is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context) {
        if (Constants.PLATFORM != "set_top_box") {
            val locale = Locale(
                Utils.getSavedLanguage(newBase),
                Utils.getSavedCountry(newBase)
            )
            val context: Context = ContextWrapper.wrap(
                newBase,
                locale
            )
            Log.d("Base", "attachBaseContext locale:" + locale.language)
            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * updateStatusBarColor runs on every platform. The locale step is skipped on "set_top_box".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("Base", "onCreate locale:" + Locale.getDefault().language)
        super.onCreate(savedInstanceState)
        if (Constants.PLATFORM != "set_top_box") {
            setLanguage()
        }
        updateStatusBarColor()
    }

    /**
     * Applies the saved locale again after each configuration change the activity handles itself.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d("Base", "onConfigurationChanged locale:" + Locale.getDefault().language)
        if (Constants.PLATFORM != "set_top_box") {
            setLanguage()
        }
    }

    /**
     * Builds a fresh Configuration holding only the saved locale. For example, saved "en" and "US"
     * give en_US. Locale.setDefault changes the default for the whole process, not just this
     * activity, so later Locale.getDefault() calls anywhere return it.
     */
    fun setLanguage() {
        val configuration = Configuration()
        val locale = Locale(
            Utils.getSavedLanguage(this),
            Utils.getSavedCountry(this)
        )
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        Log.d("Base", " new locale: $locale")
        baseContext.resources.updateConfiguration(
            configuration,
            baseContext.resources.displayMetrics
        )
    }

    /**
     * Only "qa", "prod" and "sit" change DOMAIN and SFM_DOMAIN, and "sit" shares the qa content
     * domain. Any other value, null included, is still stored in CURRENT_ENV, and useServerSetting
     * still runs with the previous domains.
     */
    fun setEnvironment(env: String?) {
        Constants.CURRENT_ENV = env
        if ("qa" == Constants.CURRENT_ENV) {
            Constants.DOMAIN = "https://api.qa.backend.example/"
            Constants.SFM_DOMAIN = "https://qa-content-api.media.example/"
        } else if ("prod" == Constants.CURRENT_ENV) {
            Constants.DOMAIN = "https://api.backend.example/"
            Constants.SFM_DOMAIN = "https://content-api.media.example/"
        } else if ("sit" == Constants.CURRENT_ENV) {
            Constants.DOMAIN = "http://api.sit.backend.example/"
            Constants.SFM_DOMAIN = "https://qa-content-api.media.example/"
        }
        Constants.useServerSetting()
    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    open fun hideKeyboard() {
        val input = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let {
            input.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * The colour is fixed and is not read from the theme.
     */
    open fun updateStatusBarColor() {
        val targetStatusBarColor = Color.parseColor("#111111")

        // window.statusBarColor is deprecated from Android 15, use WindowInsets listener
        // instead to apply color to status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The listener runs each time insets are dispatched, so the padding follows the system
            // bars as they change.
            window.decorView.setOnApplyWindowInsetsListener { view, insets ->
                val statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars())
                val navBarInsets = insets.getInsets(WindowInsets.Type.navigationBars())
                view.setBackgroundColor(targetStatusBarColor)
                // Add padding to prevent content from being hidden behind the status bar and
                // navigation bar
                view.setPadding(0, statusBarInsets.top, 0, navBarInsets.bottom)
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        } else {
            // Use window color below Android 15
            window.statusBarColor = targetStatusBarColor
        }
    }
}
