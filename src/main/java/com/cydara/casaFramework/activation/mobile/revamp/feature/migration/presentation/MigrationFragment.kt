/*
 * Runs a migration flow by turning each state that MigrationViewModel publishes into an action: a
 * dialog, a result posted back, closing the host activity, or opening a web view through
 * LoginActivity. Dialog buttons call the view model with a shared repository, and the observer
 * renders whatever the view model posts next, so control passes back and forth between the view
 * model and this fragment. Errors come on a separate LiveData and show as alerts whose OK button
 * replays the current state. The customer profile is fetched only when the view is first created
 * without an existing state.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.migration.presentation

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.MigrationButton
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.MigrationDialog
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendCasaActionInvitationRemindLater
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendMigrationClickEvent
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendMigrationPopUpDialogEvent
import com.cydara.casaFramework.activation.mobile.revamp.feature.login.presentation.LoginActivity
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.repository.MigrationRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.ResultState
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.model.WebViewUrlModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.respository.MigrationRepository
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog
import com.cydara.casaFramework.deviceModel.Utils

class MigrationFragment : Fragment() {

  companion object {
    val TAG = this::class.simpleName
  }

  val viewModel: MigrationViewModel by viewModels()
  /**
   * Lazy because requireContext() throws until the fragment is attached; the first use happens in
   * onViewCreated, and every later view model call from this fragment reuses the same instance.
   */
  private val migrationRepository: MigrationRepository by lazy {
    MigrationRepositoryImpl(requireContext(), Gson())
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_migration, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The observer is bound to the view lifecycle, and LiveData replays its latest value to a new
    // observer. A recreated view therefore redraws the current state at once, for example by
    // reopening the dialog that was showing.
    viewModel.stateLiveData.observe(viewLifecycleOwner) { currentState ->
      when (currentState) {
        MigrationViewModel.State.None -> {
          Log.d("AlexCheck", "State: None")
        }

        MigrationViewModel.State.BackToMPM -> {
          backToMPM()
        }

        MigrationViewModel.State.EmailVerificationSuccess -> {
          emailVerificationSuccess()
        }

        MigrationViewModel.State.EmailVerificationFailure -> {
          emailVerificationFailure()
        }

        MigrationViewModel.State.ShowMigrationDialog -> {
          showMigrationDialog()
        }

        is MigrationViewModel.State.ShowVerifyEmailDialog -> {
          showVerifyEmailDialog(currentState.email)
        }

        is MigrationViewModel.State.ShowEmailNotVerifiedDialog -> {
          showEmailNotVerifiedDialog(currentState.email)
        }

        is MigrationViewModel.State.ShowEmailSentDialog -> {
          showEmailSentDialog(currentState.email)
        }

        is MigrationViewModel.State.ShowWebView -> {
          showWebView(currentState.webViewUrlModel)
        }
      }
    }

    // Each error code opens its own alert, dimmed to half strength behind it. An error code that
    // was already delivered to an earlier view is not shown again.
    val staleErrorCode = viewModel.errorCodeLiveData.value
    // A new observer receives the current value immediately. The flag makes only that first
    // delivery eligible for skipping. The comparison is by reference, so a new error object posted
    // afterwards is still shown even if it equals the old one in value.
    var skipStaleError = staleErrorCode != null
    viewModel.errorCodeLiveData.observe(viewLifecycleOwner) { errorCode ->
      if (skipStaleError) {
        skipStaleError = false
        if (errorCode === staleErrorCode) return@observe
      }
      MyAlertDialog(
        requireContext(),
        errorCode,
        object : MyAlertDialog.Callback {
          // Re-emit the current state so the screen retries it
          override fun onClickOKButton() {
            // LiveData does not drop repeated values, so posting the same state again makes the
            // state observer open that state's dialog once more.
            viewModel.stateLiveData.postValue(viewModel.stateLiveData.value)
          }

          override fun onClickCancelButton() {}
        }
      ).dialog.window?.apply {
        addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setDimAmount(0.50f)
      }
    }

    // Asks for the profile only while no state has been reached yet, so a recreated view reuses
    // the retained state.
    val currentState = viewModel.stateLiveData.value
    if (currentState == null || currentState == MigrationViewModel.State.None) {
      // This starts the chain of states; every later step is driven by button callbacks calling
      // back into the view model.
      viewModel.getCustomerProfile(migrationRepository)
    }
  }

  private fun backToMPM() {
    Log.d("AlexCheck", "State: backToMPM")
    // Ends the host activity, which removes this fragment along with it. Both the BackToMPM state
    // and the verify dialog's confirm button lead here.
    requireActivity().finish()
  }

  private fun emailVerificationSuccess() {
    // Relays the outcome onto resultStateLiveData without changing the migration state; any
    // further action is up to that LiveData's observers.
    viewModel.resultStateLiveData.postValue(ResultState.EmailVerificationSuccess)
  }

  private fun emailVerificationFailure() {
    viewModel.resultStateLiveData.postValue(ResultState.EmailVerificationFailure)
  }

  private fun showMigrationDialog() {
    Log.d("AlexCheck", "State: showMigrationDialog")
    sendMigrationPopUpDialogEvent(
      this@MigrationFragment.requireContext(),
      MigrationDialog.StartMigrationDialog
    )
    // Neither dialog in this flow can be cancelled, so the user must press a button. Next step
    // asks for the web view URL with the language code "tc" when Utils.isLanguageZh() is true and
    // "en" otherwise.
    AlertDialog.Builder(requireActivity())
      .setMessage(getString(R.string.login_webview_go_next_dialog))
      .setCancelable(false)
      .setPositiveButton(getString(R.string.next_step)) { _, _ ->
        sendMigrationClickEvent(this@MigrationFragment.requireContext(), MigrationButton.MigrationNextButton)
        viewModel.getWebViewUrlModel(
          migrationRepository,
          if (Utils.isLanguageZh()) {
            "tc"
          } else {
            "en"
          }
        )
      }.setNegativeButton(getString(R.string.remind_me_later)) { _, _ ->
        this@MigrationFragment.requireContext().sendCasaActionInvitationRemindLater()
        // Remind later only posts a result and leaves the migration state as it is.
        viewModel.resultStateLiveData.postValue(ResultState.InvitationRemindLater)
      }.show()
  }

  private fun showVerifyEmailDialog(email: String) {
    Log.d("AlexCheck", "State: showVerifyEmailDialog")
    sendMigrationPopUpDialogEvent(
      this@MigrationFragment.requireContext(),
      MigrationDialog.EmailVerificationDialog
    )
    // The email is put into the message with String.format. The confirm button is the negative
    // button and closes the activity; resend is the positive button and passes the same address to
    // the view model.
    AlertDialog.Builder(requireActivity())
      .setMessage(
        String.format(
          getString(R.string.verify_email_message),
          email
        )
      ).setCancelable(false)
      .setNegativeButton(getString(R.string.confirm_button)) { _, _ ->
        sendMigrationClickEvent(this@MigrationFragment.requireContext(), MigrationButton.EmailVerificationOkButton)
        backToMPM()
      }.setPositiveButton(getString(R.string.resend_email_button)) { _, _ ->
        sendMigrationClickEvent(this@MigrationFragment.requireContext(), MigrationButton.EmailVerificationResendButton)
        viewModel.resendEmail(
          migrationRepository,
          email
        )
      }.show()
  }

  private fun showEmailNotVerifiedDialog(email: String) {
    Log.d("AlexCheck", "State: showEmailNotVerifiedDialog")
    // Unlike the other dialogs, this one sends no analytics events. Back posts
    // ShowVerifyEmailDialog with the same email, so the observer reopens the verify dialog.
    AlertDialog.Builder(requireActivity())
      .setMessage(
        String.format(
          getString(R.string.email_has_not_been_verified),
          email
        )
      ).setCancelable(false)
      .setPositiveButton(getString(R.string.back)) { _, _ ->
        viewModel.stateLiveData.postValue(MigrationViewModel.State.ShowVerifyEmailDialog(email))
      }
      .show()
  }

  private fun showEmailSentDialog(email: String) {
    Log.d("AlexCheck", "State: showEmailSentDialog")
    sendMigrationPopUpDialogEvent(
      this@MigrationFragment.requireContext(),
      MigrationDialog.EmailResentDialog
    )
    AlertDialog.Builder(requireActivity())
      .setMessage(
        String.format(
          getString(R.string.email_sent_for_verification),
          email
        )
      ).setCancelable(false)
      .setPositiveButton(getString(R.string.back)) { _, _ ->
        sendMigrationClickEvent(this@MigrationFragment.requireContext(), MigrationButton.ResentEmailOkButton)
        // After the resend notice, back checks the email status using the same language-code rule
        // as the migration dialog.
        viewModel.checkEmailStatus(
          migrationRepository,
          if (Utils.isLanguageZh()) {
            "tc"
          } else {
            "en"
          }
        )
      }.show()
  }

  private fun showWebView(webViewUrlModel: WebViewUrlModel) {
    Log.d("AlexCheck", "State: showWebView")
    // Hands the URL model to LoginActivity's starter; this fragment and its activity remain open
    // underneath.
    LoginActivity.startActivityForLoginWebView(requireActivity(), webViewUrlModel)
  }
}
