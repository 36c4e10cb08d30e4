/*
 * Drives the account migration flow: it opens MigrationActivity, decodes a ResultState from the
 * result Intent's extras and calls the matching MigrationListener method. It also shows a
 * pre-login dialog asking the user to verify their email. Choosing resend calls the repository
 * and, on success, reports the address and shows a confirmation dialog. Network subscriptions are
 * collected in a lazily created CompositeDisposable held by this singleton, and outcomes go out
 * through ResendEmailListener.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.MigrationInterface
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.MigrationListener
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.ResendEmailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.ResultState
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.respository.MigrationRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.presentation.MigrationActivity
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.isError
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal object MigrationImpl: MigrationInterface {

    /**
     * onActivityResult decodes only results carrying this request code and ignores all other
     * codes.
     */
    private const val MIGRATION_REQUEST_CODE = 30002

    val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun launchActivityForMigration(activity: Activity) {
        MigrationActivity.startActivityForMigration(activity)
    }

    /**
     * Returns null when the Intent, its extras or the resultState entry is missing. It also
     * returns null when the stored value is not a ResultState, since the cast is a safe one.
     */
    override fun getResultState(data: Intent?): ResultState? {
        return (data?.extras?.get("resultState") as? ResultState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, migrationListener: MigrationListener) {
        // A cancelled or failed result is dropped too. The listener hears nothing unless the
        // result is RESULT_OK and has a decodable state.
        if (requestCode == MIGRATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getResultState(data)?.let {
                when(it) {
                    ResultState.EmailVerificationSuccess -> migrationListener.onEmailVerificationSuccess()
                    ResultState.EmailVerificationFailure -> migrationListener.onEmailVerificationFailure()
                    ResultState.WebViewSuccess -> migrationListener.onWebViewSuccess()
                    ResultState.WebViewFailure -> migrationListener.onWebViewFailure()
                    // Remind-later is accepted but produces no callback.
                    ResultState.InvitationRemindLater -> {}
                }
            }
        }
    }

    /**
     * Back presses and outside taps cannot dismiss the dialog, so the user must pick a button. The
     * positive confirm button only calls onCancel, while the negative resend button starts the
     * resend request.
     */
    fun showResendEmailDialogBeforeLogin(context: Context, emailOrBossId: String, migrationRepository: MigrationRepository, resendEmailListener: ResendEmailListener) {
        AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.verify_email_before_login))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.confirm_button)) { dialog, which ->
                    resendEmailListener.onCancel()
                }
                .setNegativeButton(context.getString(R.string.resend_email_button)) { dialog, which ->
                    resendEmail(context, emailOrBossId, migrationRepository, resendEmailListener)
                }
                .show()
    }

    private fun resendEmail(context: Context, emailOrBossId: String, migrationRepository: MigrationRepository, resendEmailListener: ResendEmailListener) {
        migrationRepository
                .resendEmail(emailOrBossId)
                .subscribe(object : Observer<ResendEmailResponse> {
                    override fun onSubscribe(disposable: Disposable) {
                        compositeDisposable.add(disposable)
                    }

                    override fun onNext(response: ResendEmailResponse) {
                        if (response.isError()){
                            resendEmailListener.onFailure(response.errors?.code?:"")
                        } else {
                            resendEmailListener.onSuccess(response.email)
                            // showEmailSentDialog builds an AlertDialog, so this emission must
                            // arrive on the main thread. No scheduler is applied here, which
                            // leaves that to the Observable the repository returns.
                            showEmailSentDialog(context, response.email)
                        }
                    }

                    override fun onError(e: Throwable) {
                        resendEmailListener.onFailure(e.localizedMessage ?: "")
                    }

                    override fun onComplete() {

                    }
                })
    }

    internal fun showEmailSentDialog(context: Context, email: String) {
        // The resource string is formatted with the email as its only argument, using the default
        // locale.
        val message = String.format(context.getString(R.string.email_sent_for_verification), email)
        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.confirm)) { dialog, which ->

                }
                .setCancelable(false)
                .show()
    }

    interface ResendEmailListener{
        fun onCancel()
        fun onSuccess(email: String)
        fun onFailure(errorCode: String)
    }
}
