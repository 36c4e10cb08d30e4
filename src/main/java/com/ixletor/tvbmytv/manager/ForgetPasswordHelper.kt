/*
 * Runs a password-reset flow as two dialogs: a form that takes an email address or phone number,
 * then a confirmation popup once the reset request succeeds. showForgetPasswordPopup builds and
 * shows the form and stores its binding and dialog in companion fields, which every other method
 * reads, so only the most recently shown form is tracked. A confirm tap goes through
 * handleConfirmButtonClicked to confirmForgetPassword, which sends one of three reset requests and
 * passes each result to handleConfirmForgetPassword. That method either replaces the form with the
 * success popup or marks the field with an error through setPopupState. A lifecycle observer on
 * the showing activity clears the stored references when that activity is destroyed.
 */
package com.ixletor.tvbmytv.manager

import android.app.Dialog
import android.text.InputType
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import api.ApplicationApi
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.util.validateAfterTextChanged
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.DialogAppForgetPasswordBinding
import com.cydara.mytvsuper.databinding.DialogForgetPasswordSuccessfulBinding
import extension.isSocialPlatformEmail
import helper.LoginSecurityHelper
import helper.user.UserAccountHelper
import kotlin.jvm.internal.Ref

/**
 * Has no instance members; callers use the companion functions directly, and all shared state
 * lives in the companion fields.
 */
class ForgetPasswordHelper {

    companion object {
        /**
         * Binding of the form being tracked; each showForgetPasswordPopup call replaces it, and
         * the lifecycle observer sets it back to null.
         */
        private var _forgetPasswordBinding: DialogAppForgetPasswordBinding? = null
        /**
         * Non-null view of the field above; reading it while the field is null throws, so late
         * callbacks check _forgetPasswordBinding before they reach code that uses this.
         */
        private val forgetPasswordBinding
            get() = _forgetPasswordBinding!!
        /**
         * Dialog that hosts the form; dismissed on success and by the back link.
         */
        private var forgetPasswordDialog: Dialog? = null
        /**
         * Success popup, kept so its own confirm button can dismiss it.
         */
        private var forgetPasswordSuccessfulDialog: Dialog? = null

        /**
         * backButtonClicked runs after the form is dismissed by the back link; when it is null the
         * form just closes.
         */
        fun showForgetPasswordPopup(activity: FragmentActivity, backButtonClicked: (() -> Unit)? = null) {
            // A social account always takes the email branch; for example social=false with
            // isEmailLogin()=false gives the phone branch, and any other combination gives email.
            val isSocialAccount = UserAccountHelper.currentBossAccount?.isSocialPlatformEmail() == true
            val isEmailLogin = isSocialAccount || UserSubscriptionManager.isEmailLogin()
            // Mutable box shared by the click listener and every later callback, so each error
            // message reads the code stored by the latest failed request.
            val errorCode = Ref.ObjectRef<String>()
            errorCode.element = ""
            _forgetPasswordBinding = DialogAppForgetPasswordBinding.inflate(LayoutInflater.from(activity)).apply {
                titleTextView.text = SniperManager.getAppString("forget_password_popup_title",
                    "\u5fd8\u8a18\u8cec\u6236\u5bc6\u78bc")
                // Both branches use the same background and the same validation; only the label
                // text and the keyboard input type differ.
                if (isEmailLogin) {
                    emailLayout.leftTextView.text = if (isSocialAccount) {
                        SniperManager.getAppString("forget_password_popup_enter_social_email",
                            "\u8acb\u8f38\u5165\u60a8\u7684\u8cec\u6236\u96fb\u90f5")
                    } else {
                        SniperManager.getAppString("forget_password_popup_enter_email",
                            "\u8acb\u8f38\u5165\u60a8\u7684TVB\u6703\u54e1\u8cec\u6236\u96fb\u90f5")
                    }
                    emailLayout.editText.setBackgroundResource(R.drawable.bg_rect_grey97)
                    emailLayout.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    // Re-evaluates the confirm button on each edit, enabling it only while the
                    // field holds at least one character.
                    emailLayout.editText.validateAfterTextChanged {
                        setConfirmButtonState(isConfirmButtonEnable())
                    }
                } else {
                    // The label appends the account's stored mobile number after ": ", or nothing
                    // when there is no current account or number.
                    emailLayout.leftTextView.text = SniperManager.getAppString("forget_password_popup_enter_phone",
                        "\u8acb\u8f38\u5165\u60a8\u7684\u96fb\u8a71\u865f\u78bc") +
                            ": " + (UserAccountHelper.currentBossAccount?.mobileNumber ?: "")
                    emailLayout.editText.setBackgroundResource(R.drawable.bg_rect_grey97)
                    emailLayout.editText.inputType = InputType.TYPE_CLASS_PHONE
                    emailLayout.editText.validateAfterTextChanged {
                        setConfirmButtonState(isConfirmButtonEnable())
                    }
                }
                confirmButton.text = SniperManager.getAppString("forget_password_popup_confirm", "\u78ba\u8a8d")
                // The flags and resource ids are captured here and passed down each call, so the
                // error styling is chosen in one place.
                confirmButton.setOnClickListener {
                    handleConfirmButtonClicked(
                        isSocialAccount = isSocialAccount,
                        isEmailLogin = isEmailLogin,
                        activity = activity,
                        errorCode = errorCode,
                        errorTextColor = R.color.red_f4,
                        errorBackground = R.drawable.bg_rect_red_fa,
                        normalBackground = R.drawable.bg_rect_grey97
                    )
                }
                // Underlines the whole back label by spanning from 0 to the string length.
                backTextView.text = SpannableString(SniperManager.getAppString("forget_password_popup_back", "\u8fd4\u56de")).apply {
                    setSpan(UnderlineSpan(), 0, this.length, 0)
                }
                backTextView.setOnClickListener {
                    handleBackClicked(backButtonClicked)
                }
            }
            // Captures this call's binding so the observer below can tell whether a newer popup
            // has since replaced it.
            val shownBinding = _forgetPasswordBinding
            // Shows the form; every later step tolerates a null pair, which leaves
            // forgetPasswordDialog null.
            val dialogPair = Common.showCustomViewDialog(activity, forgetPasswordBinding, true, false)
            dialogPair?.second?.window?.setBackgroundDrawable(
                ContextCompat.getDrawable(activity, R.drawable.bg_round_white_8dp)
            )
            forgetPasswordDialog = dialogPair?.second
            // The identity check keeps a destroyed activity from clearing fields that a later
            // showForgetPasswordPopup call has already filled with its own form.
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && _forgetPasswordBinding === shownBinding) {
                    _forgetPasswordBinding = null
                    forgetPasswordDialog = null
                    forgetPasswordSuccessfulDialog = null
                }
            })
        }

        /**
         * Reads the companion binding, so it affects only the form currently tracked.
         */
        private fun setConfirmButtonState(enabled: Boolean) {
            forgetPasswordBinding.confirmButton.isEnabled = enabled
        }

        /**
         * Null and empty text both count as not enterable; whitespace-only text still enables the
         * button.
         */
        private fun isConfirmButtonEnable(): Boolean {
            val editText = forgetPasswordBinding.emailLayout.editText.text
            return !editText.isNullOrEmpty()
        }

        /**
         * Undoes an error state: restores the field background and hides the message line.
         */
        private fun setPopupNormalState(normalBackground: Int) {
            forgetPasswordBinding.emailLayout.editText.setBackgroundResource(normalBackground)
            forgetPasswordBinding.emailLayout.bottomTextView.visibility = View.GONE
        }

        /**
         * Maps an error value to the field's look; null resets to normal, and each error shows the
         * message line in errorTextColor with errorBackground.
         */
        private fun setPopupState(
            activity: FragmentActivity,
            errorTextColor: Int,
            isSocialAccount: Boolean,
            errorCode: Ref.ObjectRef<String>,
            errorBackground: Int,
            normalBackground: Int,
            error: LoginSecurityHelper.ForgetEmailError?
        ) {
            when (error) {
                null -> {
                    setPopupNormalState(normalBackground)
                }
                // The message depends on the account type, and its %s is replaced by the stored
                // error code, so code "X" yields the text ending "[X]".
                LoginSecurityHelper.ForgetEmailError.WRONG_MEMBER_EMAIL -> {
                    forgetPasswordBinding.emailLayout.bottomTextView.apply {
                        visibility = View.VISIBLE
                        setTextColor(activity.getColor(errorTextColor))
                        text = if (isSocialAccount) {
                            SniperManager.getAppString("error_wrong_social_email",
                                "\u8acb\u8f38\u5165\u6b63\u78ba\u7684\u8cec\u6236\u96fb\u90f5 [%s]").replace("%s", errorCode.element)
                        } else {
                            SniperManager.getAppString("error_wrong_member_email",
                                "\u8acb\u8f38\u5165\u6b63\u78ba\u7684TVB\u6703\u54e1\u8cec\u6236\u96fb\u90f5 [%s]").replace("%s", errorCode.element)
                        }
                    }
                    forgetPasswordBinding.emailLayout.editText.setBackgroundResource(errorBackground)
                }
                // Same styling as above, with one message for both account types.
                LoginSecurityHelper.ForgetEmailError.INVALID_MEMBER_EMAIL -> {
                    forgetPasswordBinding.emailLayout.bottomTextView.apply {
                        visibility = View.VISIBLE
                        setTextColor(activity.getColor(errorTextColor))
                        text = (SniperManager.getAppString("error_invalid_member_email",
                            "TVB\u6703\u54e1\u8cec\u6236\u96fb\u90f5\u932f\u8aa4\uff0c\u8acb\u91cd\u65b0\u8f38\u5165 [%s]")).replace("%s", errorCode.element)
                    }
                    forgetPasswordBinding.emailLayout.editText.setBackgroundResource(errorBackground)
                }
                // Phone error message, filled with the stored code the same way.
                LoginSecurityHelper.ForgetEmailError.INVALID_PHONE -> {
                    forgetPasswordBinding.emailLayout.bottomTextView.apply {
                        visibility = View.VISIBLE
                        setTextColor(activity.getColor(errorTextColor))
                        text = SniperManager.getAppString("error_wrong_member_phone",
                            "\u8acb\u8f38\u5165\u6b63\u78ba\u7684\u96fb\u8a71\u865f\u78bc [%s]").replace("%s", errorCode.element)
                    }
                    forgetPasswordBinding.emailLayout.editText.setBackgroundResource(errorBackground)
                }
            }
        }

        /**
         * Common sink for all three request paths; isSuccess and element come from the request
         * callback.
         */
        private fun handleConfirmForgetPassword(
            activity: FragmentActivity,
            errorCode: Ref.ObjectRef<String>,
            isEmailLogin: Boolean,
            errorTextColor: Int,
            isSocialAccount : Boolean,
            errorBackground: Int,
            normalBackground: Int,
            isSuccess: Boolean,
            element: String
        ) {
            // Stops here if the showing activity was destroyed while the request was in flight,
            // because the binding is gone.
            if (_forgetPasswordBinding == null) return
            if (isSuccess) {
                // The form is dismissed first; the binding stays set, so the entered text can
                // still be read for the success popup.
                forgetPasswordDialog?.dismiss()
                showForgetPasswordSuccessfulPopup(
                    activity = activity,
                    email = forgetPasswordBinding.emailLayout.editText.text.toString()
                )
            } else {
                // Stores the code before setPopupState reads it through the shared box.
                errorCode.element = element
                // On failure the error kind follows the branch, not element: the email branch
                // always shows WRONG_MEMBER_EMAIL and the phone branch INVALID_PHONE.
                if (isEmailLogin) {
                    setPopupState(
                        activity = activity,
                        errorTextColor = errorTextColor,
                        isSocialAccount = isSocialAccount,
                        errorCode = errorCode,
                        errorBackground = errorBackground,
                        normalBackground = normalBackground,
                        error = LoginSecurityHelper.ForgetEmailError.WRONG_MEMBER_EMAIL
                    )
                } else {
                    setPopupState(
                        activity = activity,
                        errorTextColor = errorTextColor,
                        isSocialAccount = isSocialAccount,
                        errorCode = errorCode,
                        errorBackground = errorBackground,
                        normalBackground = normalBackground,
                        error = LoginSecurityHelper.ForgetEmailError.INVALID_PHONE
                    )
                }
            }
        }

        /**
         * Shows the loading indicator, then picks a request by account type; each callback hides
         * the indicator before calling handleConfirmForgetPassword.
         */
        private fun confirmForgetPassword(
            isSocialAccount: Boolean,
            isEmailLogin: Boolean,
            activity: FragmentActivity,
            errorCode: Ref.ObjectRef<String>,
            errorTextColor: Int,
            errorBackground: Int,
            normalBackground: Int
        ) {
            App.curAct.showLoading()
            if (isSocialAccount) {
                val input = forgetPasswordBinding.emailLayout.editText.text.toString()
                // Social branch: success only when the response reports success == true; a missing
                // error code becomes an empty string.
                ApplicationApi.getInstance().regenerateBossPasswordByPhone(UserSubscriptionManager.getBossId(), null, input){_, res, err ->
                    App.curAct.hideLoading()
                    handleConfirmForgetPassword(activity, errorCode, isEmailLogin, errorTextColor, isSocialAccount, errorBackground, normalBackground, res?.success == true,err?.errors?.code ?: "")
                }
            } else {
                if (isEmailLogin) {
                    // Email branch: after the reset result arrives, the profile fetch runs and
                    // both of its outcomes forward the same reset result unchanged.
                    LoginSecurityHelper.regeneratePasswordByEmail(
                        forgetPasswordBinding.emailLayout.editText.text.toString(),
                        false,
                        App.me.langStrShort
                    ) { isSuccess, element ->
                        App.curAct.hideLoading()
                        // Refresh the profile before showing the result, whatever its outcome
                        UserSubscriptionManager.getUserProfile(object : UserSubscriptionManager.UserProfileCallback {
                            override fun onSuccess() {
                                handleConfirmForgetPassword(
                                    activity = activity,
                                    errorCode = errorCode,
                                    isEmailLogin = isEmailLogin,
                                    errorTextColor = errorTextColor,
                                    isSocialAccount = isSocialAccount,
                                    errorBackground = errorBackground,
                                    normalBackground = normalBackground,
                                    isSuccess = isSuccess,
                                    element = element ?: ""
                                )
                            }

                            override fun onFail() {
                                handleConfirmForgetPassword(
                                    activity = activity,
                                    errorCode = errorCode,
                                    isEmailLogin = isEmailLogin,
                                    errorTextColor = errorTextColor,
                                    isSocialAccount = isSocialAccount,
                                    errorBackground = errorBackground,
                                    normalBackground = normalBackground,
                                    isSuccess = isSuccess,
                                    element = element ?: ""
                                )
                            }
                        }, UserSubscriptionManagerExtension.ProfileApiOption(false))
                    }
                } else {
                    val mobileNumber = forgetPasswordBinding.emailLayout.editText.text.toString()
                    // Phone branch sends the boss id together with the typed number and forwards
                    // the result directly.
                    LoginSecurityHelper.regeneratePasswordByPhone(
                        UserSubscriptionManager.getBossId(),
                        mobileNumber
                    ) { isSuccess, element ->
                        App.curAct.hideLoading()
                        handleConfirmForgetPassword(
                            activity = activity,
                            errorCode = errorCode,
                            isEmailLogin = isEmailLogin,
                            errorTextColor = errorTextColor,
                            isSocialAccount = isSocialAccount,
                            errorBackground = errorBackground,
                            normalBackground = normalBackground,
                            isSuccess = isSuccess,
                            element = element ?: ""
                        )
                    }
                }
            }
        }

        /**
         * Single entry point for confirm taps; it forwards its arguments unchanged.
         */
        private fun handleConfirmButtonClicked(
            isSocialAccount: Boolean,
            isEmailLogin: Boolean,
            activity: FragmentActivity,
            errorCode: Ref.ObjectRef<String>,
            errorTextColor: Int,
            errorBackground: Int,
            normalBackground: Int
        ) {
            confirmForgetPassword(
                isSocialAccount = isSocialAccount,
                isEmailLogin = isEmailLogin,
                activity = activity,
                errorCode = errorCode,
                errorTextColor = errorTextColor,
                errorBackground = errorBackground,
                normalBackground = normalBackground
            )
        }

        /**
         * Dismisses before invoking the callback, so the callback runs with the form already
         * closed.
         */
        private fun handleBackClicked(backButtonClicked: (() -> Unit)?) {
            forgetPasswordDialog?.dismiss()
            backButtonClicked?.invoke()
        }


        /**
         * Closes the success popup; does nothing if it was never shown.
         */
        private fun dismissSuccessfulDialog() {
            forgetPasswordSuccessfulDialog?.dismiss()
        }

        /**
         * email is the text the user typed and is placed into the description's %s.
         */
        private fun showForgetPasswordSuccessfulPopup(
            activity: FragmentActivity,
            email: String
        ) {
            val binding = DialogForgetPasswordSuccessfulBinding.inflate(LayoutInflater.from(activity)).apply {
                titleTextView.text = SniperManager.getAppString("forget_password_successful_popup_title",
                    "\u5fd8\u8a18\u8cec\u6236\u5bc6\u78bc")
                descTextView.text = SniperManager.getAppString("forget_password_successful_popup_desc",
                    "\u91cd\u8a2d\u5bc6\u78bc\u9023\u7d50\u5df2\u767c\u9001\u5230\n%s\n\n\u8acb\u572824\u5c0f\u6642\u5167\u5b8c\u6210\u91cd\u8a2d\u5bc6\u78bc\u7a0b\u5e8f\u3002").replace("%s", email)
                confirmButton.text = SniperManager.getAppString("forget_password_successful_popup_comfirm",
                    "\u78ba\u8a8d")
                confirmButton.setOnClickListener {
                    dismissSuccessfulDialog()
                }
            }

            // Unlike the form, this dialog is shown with only one boolean flag, and its result is
            // stored so the confirm button can close it.
            val dialogPair = Common.showCustomViewDialog(activity, binding, false)
            dialogPair?.second?.window?.setBackgroundDrawable(
                ContextCompat.getDrawable(activity, R.drawable.bg_round_white_8dp)
            )

            forgetPasswordSuccessfulDialog = dialogPair?.second
        }

    }
}
