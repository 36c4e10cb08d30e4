/*
 * Shows one guest introduction dialog at the bottom of an activity, closes it by itself after a
 * countdown, and turns part of its text into a tappable terms link. All state sits in the
 * companion object, so every caller shares one dialog, one countdown value and one pending
 * Runnable. showDialog() builds the dialog, stores it in dialog and then starts the countdown;
 * startCountDownRunnable() returns at once while dialog is null, so that order matters. Each
 * one-second tick refreshes the countdown text. At zero the tick clicks the close button, which
 * dismisses the dialog, and the dismiss listener then stops the ticks.
 */
package com.ixletor.tvbmytv.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.content.Intent

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import com.google.gson.annotations.SerializedName
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.activity.WebViewActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.FirebaseRemoteConfigHelper
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.util.addRippleEffect
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.DialogGuestIntroBinding

import helper.user.UserAccountHelper

import java.util.Locale

class GuestIntroDialog {

    /**
     * Gson maps the JSON keys image_tc and image_en onto imageTc and imageEn; either stays null
     * when its key is absent.
     */
    data class IntroImageUrl(
        @SerializedName("image_tc")
        val imageTc: String?,
        @SerializedName("image_en")
        val imageEn: String?
    )

    companion object {

        /**
         * Fallback countdown in seconds, used when the configured value is missing or is not a
         * whole number.
         */
        const val DEFAULT_INTRO_COUNT_DOWN = 5
        val TAG = "GuestIntroDialog"
        /**
         * The dialog currently shown from any activity; showDialog compares its ownerActivity to
         * choose between restarting the countdown and building a new dialog.
         */
        var dialog: AlertDialog? = null

        var pendingLogin: Boolean = false

        var deepLink: String = ""

        private val countDownHandler = Handler()
        private var countDownRunnable: Runnable? = null
        /**
         * Seconds left, shared by every tick; showDialog resets it and each tick decrements it
         * once.
         */
        private var introCountDown = 0

        /**
         * Reads the config string auto_dismiss_introduction_page_sec: null or "" gives 5, "abc"
         * fails toInt and gives 5, and "10" gives 10. A negative value such as "-1" is returned
         * unchanged, so the first tick closes the dialog.
         */
        private fun getIntroAutoDismissTime(): Int {
            val introAutoDismissTime = FirebaseRemoteConfigHelper.getRemoteConfigString(
                "auto_dismiss_introduction_page_sec"
            )
            return if (introAutoDismissTime.isNullOrEmpty()) {
                DEFAULT_INTRO_COUNT_DOWN
            } else {
                try {
                    introAutoDismissTime.toInt()
                } catch (e: Exception) {
                    DEFAULT_INTRO_COUNT_DOWN
                }
            }
        }

        fun showDialog(act: TVBFragmentActivity) {
            // Set before the early return, so the flag is recorded even when only the countdown
            // restarts.
            UserAccountHelper.isGuestIntroDisplayedInDevice = true

            // 同一個 activity 已有 dialog，只重新開始倒數
            if (act == dialog?.ownerActivity) {
                introCountDown = getIntroAutoDismissTime()
                startCountDownRunnable()
                Log.d(TAG, "$TAG same activity skip dialog")
                return
            }
            try {
                // The previous dialog's countdown is replaced when the new countdown starts.
                // Failures are only printed.
                dialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            introCountDown = getIntroAutoDismissTime()

            Log.d(TAG, "$TAG showDialog")

            val builder = AlertDialog.Builder(act)
            val inflater = act.layoutInflater
            val binding = DataBindingUtil.inflate<DialogGuestIntroBinding>(
                inflater,
                R.layout.dialog_guest_intro,
                null,
                false
            )

            builder.setView(binding.root)
            val alertDialog = builder.create()
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The attributes are copied from the window now but applied only after show(): full
            // width, content height and bottom gravity, plus a 45dp lift through y on
            // HomeActivity.
            val defaultWindowAttributes = WindowManager.LayoutParams().apply {
                copyFrom(alertDialog.window!!.attributes)
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
                if (act is HomeActivity) {
                    y = App.dpToPx(45)
                }
            }
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            alertDialog.run {
                setCanceledOnTouchOutside(true)
            }

            val closeButton = binding.closeButton
            closeButton.addRippleEffect()
            alertDialog.setContentView(binding.root)
            (binding.root.layoutParams as? FrameLayout.LayoutParams)?.setMargins(
                0,
                0,
                0,
                0
            )

            (binding.layout.layoutParams as? FrameLayout.LayoutParams)?.setMargins(
                0,
                0,
                0,
                0
            )

            // This runs after setCanceledOnTouchOutside(true), so the dialog's final cancelable
            // flag is false.
            alertDialog.setCancelable(false)
            // Dismissing the current dialog stops the countdown, including the automatic close.
            alertDialog.setOnDismissListener {
                Log.i(TAG, "$TAG dismissDialog")
                // The identity check matters when an older dialog's dismiss callback arrives after
                // dialog already points to a newer one: without it, that callback would stop the
                // newer dialog's countdown.
                if (dialog == null || dialog === alertDialog) {
                    stopCountDownRunnable()
                }
            }
            alertDialog.show()
            alertDialog.ownerActivity = act
            alertDialog.window?.attributes = defaultWindowAttributes

            // This must come before startCountDownRunnable(), which does nothing while dialog is
            // null.
            dialog = alertDialog

            startCountDownRunnable()

            binding.textContent.setClickableTextSpan()

            // dialog is cleared even when dismiss throws, so the next showDialog builds a new
            // dialog instead of treating the old one as current.
            binding.closeButton.setOnClickListener {

                Log.d(TAG, "$TAG clicked closeButton")
                App.isShowingGuestIntro = false
                try {
                    alertDialog.dismiss()
                    dialog = null
                } catch (e: Exception) {
                    dialog = null
                }
            }
        }

        /**
         * Builds the text from the app string guest_intro_content and links the first occurrence
         * of guest_intro_content_clickable inside it. If the clickable text is not found, for
         * example when the two strings come from different languages, it sets plain text with no
         * link and no movement method.
         */
        private fun TextView.setClickableTextSpan() {
            val spannableStringBuilder = SpannableStringBuilder()

            val introContent = SniperManager.getAppString("guest_intro_content", "當繼續瀏覽、使用我們的服務的任何部份，即表示閣下確認已年滿18歲，並已閱讀、理解及同意遵守不時修訂的公佈於www.streamhub.example 的《StreamHub服務條款》。")
            val clickableStr = SniperManager.getAppString("guest_intro_content_clickable","《StreamHub服務條款》")
            spannableStringBuilder.append(introContent)
            val clickableSpan = object : ClickableSpan() {

                override fun onClick(widget: View) {
                    // Starts the page from App.curAct rather than from the dialog's owner, so the
                    // tap does nothing when curAct is null. The url extra picks the English page
                    // when UtilLang reports Locale.ENGLISH and the other page for any other
                    // language.
                    App.curAct?.apply {
                        val intent = Intent(this, WebViewActivity::class.java)
                        val url = if (UtilLang.getCurLang() == Locale.ENGLISH) {
                            "https://www.streamhub.example/en/webview/tos/android"
                        } else {
                            "https://www.streamhub.example/tc/webview/tos/android"
                        }
                        intent.putExtra(
                            "url", url
                        )
                        this.startActivity(
                            intent
                        )
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.YELLOW
                    ds.isUnderlineText = true
                }
            }

            val textStartIndex = introContent.indexOf(clickableStr)
            if (textStartIndex != -1) {
                spannableStringBuilder.setSpan(
                    clickableSpan,
                    textStartIndex,
                    textStartIndex + clickableStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text = spannableStringBuilder
                // Without LinkMovementMethod, taps on the span would never reach onClick.
                movementMethod = LinkMovementMethod.getInstance()
            } else {
                text = introContent
            }

        }

        /**
         * dialog is already null when the dismiss listener checks it, and its null test still lets
         * the listener stop the countdown.
         */
        fun dismissDialog() {
            dialog?.dismiss()
            dialog = null
        }

        /**
         * Formats R.string.TXT_Second with the seconds left; a null view changes nothing.
         */
        fun updateCountDownText(textView: TextView?) {
            val countDownText = App.me.getString(
                R.string.TXT_Second,
                introCountDown.toString()
            )
            textView?.text = countDownText
        }

        /**
         * Stopping first keeps a single chain of ticks, because two chains would each decrement
         * the shared counter and halve the time. With 5 seconds, ticks at 1s to 5s show 5, 4, 3, 2
         * and 1 and leave 0, and the tick at 6s clicks the close button.
         */
        fun startCountDownRunnable() {
            if (dialog == null) return
            stopCountDownRunnable()
            countDownRunnable = Runnable {
                if (introCountDown <= 0) {
                    dialog?.run {
                        findViewById<View>(R.id.closeButton)?.performClick()
                    }
                } else {
                    // The tick reposts itself through the field, so once stopCountDownRunnable()
                    // has nulled it, a tick already running schedules no further tick.
                    countDownRunnable?.let { runnable ->
                        countDownHandler.postDelayed(runnable, 1000)
                    }
                    updateCountDownText(dialog?.findViewById(R.id.textCountDown))
                }

                // This runs on both branches, so after the closing tick the counter stays at -1.
                introCountDown--
            }
            countDownRunnable?.let { runnable ->
                countDownHandler.postDelayed(runnable, 1000)
            }
        }

        /**
         * Removes any pending tick and clears the field; with no countdown running, it only logs.
         */
        fun stopCountDownRunnable() {
            Log.i(TAG, "$TAG stopCountDownRunnable")
            countDownRunnable?.let { runnable ->
                countDownHandler.removeCallbacks(runnable)
            }
            countDownRunnable = null
        }

    }
}
