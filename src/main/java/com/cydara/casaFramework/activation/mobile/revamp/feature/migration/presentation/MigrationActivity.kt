/*
 * Hosts the migration fragment and turns its outcome into this activity's result. Callers launch
 * it through startActivityForMigration with request code 30002. onCreate shows the fragment and
 * observes the result LiveData of the fragment's view model. Every ResultState it emits finishes
 * the activity with RESULT_OK and the state under the "resultState" extra. When a result arrives
 * under the login web view request code, onActivityResult maps the login outcome to WebViewSuccess
 * or WebViewFailure and finishes the same way.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.migration.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragment
import com.cydara.casaFramework.activation.mobile.revamp.feature.login.presentation.LoginActivity
import com.cydara.casaFramework.activation.mobile.revamp.feature.login.presentation.LoginFragment
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.ResultState
import com.cydara.sharedLib.activation.activity.BaseActivity

class MigrationActivity : BaseActivity() {
    companion object {
        const val MIGRATION_REQUEST_CODE = 30002
        fun startActivityForMigration(currentActivity: Activity) {
            currentActivity.startActivityForResult(
                Intent(currentActivity, MigrationActivity::class.java),
                MIGRATION_REQUEST_CODE
            )
        }
    }

    /**
     * Reuses the fragment the manager already holds under its tag, as after recreation, so a
     * second instance is not added; otherwise it creates a new one.
     */
    private val fragment: MigrationFragment by lazy {
        (supportFragmentManager.findFragmentByTag(MigrationFragment.TAG) as? MigrationFragment)
            ?: MigrationFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_migration)
        replaceFragment(fragment, R.id.mobile_fragment_container, MigrationFragment.TAG)
        fragment.viewModel.resultStateLiveData.observe(this, Observer {
            finishWithSetResult(it)
        })
    }

    override fun setActionBarTitle(titleText: String) {

    }

    override fun showBackButton(show: Boolean) {

    }

    override fun showBackButton(drawable: Int) {

    }

    /**
     * The caller reads the state back from the "resultState" extra; RESULT_OK is set for failures
     * too, so only the state tells success from failure.
     */
    private fun finishWithSetResult(resultState: ResultState) {
        val intent = Intent()
        intent.putExtra("resultState", resultState)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Result coming back from the login flow
            if (requestCode == LoginActivity.SHOW_LOGIN_WEBVIEW_REQUEST_CODE) {
                // A missing extra or a value of another type gives null, and then nothing happens
                // and the activity stays open, as it also does for any result that is not
                // RESULT_OK.
                val loginResultState = data?.extras?.get("resultState") as? LoginFragment.ResultState
                loginResultState?.let {
                    when (it) {
                        LoginFragment.ResultState.Failure -> {
                            finishWithSetResult(ResultState.WebViewFailure)
                        }
                        LoginFragment.ResultState.Success -> {
                            finishWithSetResult(ResultState.WebViewSuccess)
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
}
