/*
 * Runs a chatroom overlay that sells an emoji pack. It fetches the first normal offer for the
 * chosen icon's pack and shows its product info. It then sends the purchase either through a
 * PIN-checked server purchase or through an in-app purchase, and ends on a finish panel that
 * closes itself after a countdown. All state sits in the companion object: the pending icon, the
 * countdown seconds, and two handler/runnable pairs, shared by every binding passed in. Call
 * fetchPurchasableItem first, because tracking and both purchase paths read the pack and icon IDs
 * from pendingPurchaseInfo, and hideLayout is the common exit that resets the panels for the next
 * showing.
 */
package com.ixletor.tvbmytv.manager

import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import api.ApplicationApi
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.app.constant.DeepLinkManager
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData
import com.ixletor.tvbmytv.manager.payment.PaymentManager
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem
import com.ixletor.tvbmytv.model.server.PurchaseableDataParams
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.likesumshare.model.IconForInit
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.LayoutOverlayPurchaseBinding
import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.boss.ResponseValidUserPin

/**
 * This is for Chatroom purchase the emoji pack
 */
class OverlayPurchaseHelper {

    /**
     * Every member is static, so state set by one overlay showing (icon, countdown, pending
     * runnables) stays in place until it is overwritten or reset.
     */
    companion object {
        /**
         * The no-argument Handler binds to the looper of the thread that first initializes the
         * companion object; it runs the auto-hide callback of the overlay.
         */
        var timeoutHandler: Handler = Handler()
        /**
         * Kept so clearTimeout can cancel the pending auto-hide before a new one is posted or
         * while an in-app purchase runs.
         */
        var timeoutRunnable: Runnable? = null

        /**
         * Posts the one-second countdown ticks of the finish panel on the main thread, where the
         * button text is updated.
         */
        var autoQuitHandler: Handler = Handler(Looper.getMainLooper())
        var autoQuitRunnable: Runnable? = null

        /**
         * Returns seconds, not milliseconds; a config value that is not a whole number falls back
         * to 900. For example "600" gives 600, which setupTimeout turns into 600000 ms.
         */
        fun getDisplayTimeout(): Long {
            return FirebaseRemoteConfigHelper.getRemoteConfigString("im_chat_purchase_auto_close_time").toLongOrNull() ?: 900
        }

        // save fetched icon
        var pendingPurchaseInfo: PendingPurchaseInfo? = null

        /**
         * Wraps the icon the user chose so later steps can read its packId, iconId and type.
         */
        data class PendingPurchaseInfo(
            val icon: IconForInit?
        )

        // store default remain second
        var remainSecond: Int = this.getDefaultRemainSecond()

        /**
         * Setup purchase layout
         */
        fun setupLayout(binding: LayoutOverlayPurchaseBinding) {
            /**
             * Each label reads a remote string and falls back to the given default when the key is
             * missing.
             */
            binding.buttonPurchase.text =
                SniperManager.getAppString("chatroom_subscribe_order_now", "立即訂購")
            binding.textInputPin.text =
                SniperManager.getAppString("chatroom_subscribe_enter_password", "請輸入密碼")
            binding.editTextPin.hint =
                SniperManager.getAppString("chatroom_subscribe_acc_password", "賬戶密碼")
            /**
             * Starts the TnC label in its collapsed form.
             */
            setTncText(binding, false)
            /**
             * The underline span covers the whole string, from 0 to its length.
             */
            val underLineForgetPassword =
                SpannableString(SniperManager.getAppString("chatroom_subscribe_forget_password", "忘記密碼"))
            underLineForgetPassword.setSpan(
                UnderlineSpan(),
                0,
                underLineForgetPassword.length,
                0
            )
            binding.textForgetPassword.text = underLineForgetPassword
            binding.buttonConfirmPurchase.text =
                SniperManager.getAppString("chatroom_subscribe_confirm", "確認")

            binding.textPurchaseFinish.text =
                SniperManager.getAppString("chatroom_subscribe_msg", "多謝你的訂購！")
            /**
             * The {0} placeholder in the button label is replaced by the default countdown, so
             * with the default "3" the label shows 3.
             */
            binding.buttonPurchaseFinish.text =
                SniperManager.getAppString("chatroom_subscribe_success_button", "確認 ({0}秒後自動確認)")
                    .replace("{0}", getDefaultRemainSecond().toString())

            /**
             * Cancel shares the same exit as the timeout, so the panels are reset before the
             * overlay hides.
             */
            binding.buttonCancel.setOnClickListener {
                hideLayout(binding)
            }

            /**
             * Restarts the display timeout each time the layout is set up, so the overlay hides on
             * its own after getDisplayTimeout seconds.
             */
            setupTimeout(binding)
        }

        /**
         * Removes the pending callback and nulls the field, so a second call does nothing.
         */
        private fun clearTimeout() {
            timeoutRunnable?.let { timeoutHandler.removeCallbacks(it) }
            timeoutRunnable = null
        }

        /**
         * Clears first, so repeated fetches never leave more than one hide callback queued.
         */
        private fun setupTimeout(binding: LayoutOverlayPurchaseBinding) {
            clearTimeout()
            timeoutRunnable = Runnable {
                hideLayout(binding)
            }
            timeoutRunnable?.let {
                // Converts the configured seconds to the milliseconds postDelayed expects.
                timeoutHandler.postDelayed(it, getDisplayTimeout() * 1000)
            }
        }

        /**
         * Prefixes "+" when isExpanded is true and "-" otherwise, then underlines the prefix
         * together with the localized label.
         */
        fun setTncText(binding: LayoutOverlayPurchaseBinding, isExpanded: Boolean) {
            val tncText = "${if (isExpanded) "+" else "-"} ${SniperManager.getAppString("chatroom_subscribe_tnc", "條款及細則")}"
            val underlineTnc =
                SpannableString(tncText)
            underlineTnc.setSpan(UnderlineSpan(), 0, underlineTnc.length, 0)
            binding.textToggleTnc.text = underlineTnc
        }

        /**
         * Reset layout, show products info layout
         */
        fun resetLayout(binding: LayoutOverlayPurchaseBinding) {
            // Returns to the product info panel, collapses the TnC area and clears any golden
            // message from a previous finish.
            binding.layoutInputPin.visibility = View.GONE
            binding.layoutPurchaseFinish.visibility = View.GONE
            binding.layoutProductInfo.visibility = View.VISIBLE
            setTncText(binding, false)
            binding.scrollViewTnc.visibility = View.GONE
            binding.textPurchaseFinishMessage.text = ""
            binding.textPurchaseFinishMessage.visibility = View.GONE
            // Restoring the count here means the next finish countdown starts from the full value
            // again.
            remainSecond = getDefaultRemainSecond()
        }

        /**
         * Entry point of the overlay. It stores the icon before anything else, because tracking
         * and both purchase paths read it from pendingPurchaseInfo.
         */
        fun fetchPurchasableItem(activity: TVBFragmentActivity, binding: LayoutOverlayPurchaseBinding, icon: IconForInit) {
            pendingPurchaseInfo = PendingPurchaseInfo(icon)
            setupLayout(binding)
            activity.showLoading()
            val purchaseParam = PurchaseableDataParams()
            // The pack ID is null when the icon carries none.
            purchaseParam.emoji_pack_id = pendingPurchaseInfo?.icon?.packId

            // Loads the unlocked icon as the product image, using an empty string when the icon
            // has no purchase image info.
            Glide.with(activity).load(icon.purchaseImageInfo?.unlockedIcon ?: "")
                .into(binding.productImageView)

            // The result arrives asynchronously, so each callback first checks whether the
            // activity is finishing before it touches the UI.
            UserSubscriptionManager.getPurchasableData(
                purchaseParam,
                object : UserSubscriptionManager.GetPurchaseDataCallback {
                    override fun onPurchaseItemReady(result: ResponsePurchaseableData) {
                        if (activity.isFinishing) return

                        activity.hideLoading()
                        // Only the first normal offer is shown; an empty list leads to a "no
                        // subscription item" dialog instead of the overlay.
                        val firstNormalOffer = result.normalOffer.firstOrNull()
                        if (firstNormalOffer != null) {
                            showPurchaseLayout(activity, binding, firstNormalOffer)
                        } else {
                            Common.showMessageDialog(
                                activity,
                                SniperManager.getAppString("launchpage_no_subscription_item"),
                                null
                            )
                        }
                    }

                    // A failed fetch shows the generic purchase-fail dialog, and the overlay stays
                    // hidden.
                    override fun onPurchaseItemFail() {
                        if (activity.isFinishing) return

                        activity.hideLoading()
                        Common.showMessageDialog(
                            activity,
                            App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail),
                            null
                        )
                    }
                })
        }

        /**
         * Display purchase layout
         */
        fun showPurchaseLayout(
            activity: TVBFragmentActivity?,
            binding: LayoutOverlayPurchaseBinding,
            firstNormalOffer: TVODPurchasableItem
        ) {
            // Shows the overlay; tapping the inner layout area hides it through the same reset
            // path as cancel.
            binding.root.visibility = View.VISIBLE
            binding.layoutOverlayPurchaseInner.setOnClickListener {
                hideLayout(binding)
            }

            // Tracking runs as soon as the offer is displayed, before any button is pressed.
            trackPurchase(activity, firstNormalOffer)

            val title = firstNormalOffer.title
            // Splits on newlines and drops trailing empty entries; the !! throws if
            // longDescription is null. For example "A\nB\n\n" becomes ["A","B"], giving desc1 "A",
            // desc2 "B" and desc3 "".
            val description = firstNormalOffer.longDescription!!.split(Regex("\\n")).dropLastWhile { it.isEmpty() }.toTypedArray()
            val desc1 = if (description.size >= 1 && description[0].isNotBlank()) description[0] else ""
            val desc2 = if (description.size >= 2 && description[1].isNotBlank()) description[1] else ""
            val desc3 = if (description.size >= 3 && description[2].isNotBlank()) description[2] else ""

            binding.textProductTitle.text = title
            binding.textProductDescription.text = desc1
            // Lines two and three share the second view, joined by a newline, and any lines after
            // the third are not shown.
            binding.textProductDescription2.text = "$desc2\n$desc3"
            binding.textProductTnc.text = firstNormalOffer.getTC()
            // Called after the texts are filled, so the product panel is visible and the countdown
            // is reset for this offer.
            resetLayout(binding)

            // toggle TnC visibility
            binding.textToggleTnc.setOnClickListener {
                // Flips the TnC scroll view: a visible one is hidden with the "+" label, and a
                // hidden one is shown with the "-" label.
                binding.scrollViewTnc.visibility = if (binding.scrollViewTnc.visibility == View.VISIBLE) {
                    setTncText(binding, true)
                    View.GONE
                } else {
                    setTncText(binding, false)
                    View.VISIBLE
                }
            }

            // The click captures this offer, so a later purchase uses the item shown here.
            binding.buttonPurchase.setOnClickListener {
                onPurchaseClicked(activity, binding, firstNormalOffer)
            }
        }

        /**
         * Does nothing without an activity. It passes the chatroom ID and emoji ID, each an empty
         * string when missing, to PaymentManager under the "chatroom" source.
         */
        fun trackPurchase(activity: TVBFragmentActivity?, item: TVODPurchasableItem) {
            activity?.let {
                val lssRoomData = LSSPlayerHelper.chatRoomData
                val purchaseInfo = pendingPurchaseInfo

                val data = HashMap<String, String>()
                data.put("chatroom_id", lssRoomData?.roomId ?: "")
                data.put("emoji_id", purchaseInfo?.icon?.iconId ?: "")

                PaymentManager.startPurchaseFlow(
                    activity,
                    "chatroom",
                    "",
                    true, false, false,
                    data
                )
            }
        }

        /**
         * Trigger when purchase button is clicked
         */
        fun onPurchaseClicked(
            activity: TVBFragmentActivity?,
            binding: LayoutOverlayPurchaseBinding,
            currentItem: TVODPurchasableItem
        ) {
            // Logs a purchase-start click; the line item ID is an empty string when no deep link
            // is present.
            TrackingManager.startTrack(
                App.curAct,
                PaymentManager.getPurchaseTrackingMap(
                    TrackingManager
                        .getTrackingHashMap(
                            "event", "btnClick",
                            "resID", "purchase",
                            "type", "purchaseFlow/" + PaymentManager.getTrackingType() + "/purchaseStart",
                            "utmlineitemID", if (DeepLinkManager.deepLink == null) "" else DeepLinkManager.deepLink.lineitemid
                        )
                )
            )
            // The path is chosen in order: a payment method matching the user goes to PIN entry, a
            // non-empty Google product ID goes to in-app purchase, and anything else shows the
            // fail dialog.
            if (currentItem.isPaymentMethodMatchUser()) {
                setPasswordLayout(activity, binding, currentItem)
            } else if (!TextUtils.isEmpty(currentItem.google_product_id)) {
                setupIAPPurchase(activity, binding, currentItem)
            } else {
                Common.showMessageDialog(
                    App.curAct,
                    App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail),
                    null
                )
            }
        }

        /**
         * Clears the display timeout first, so the overlay is not hidden while the in-app purchase
         * is in progress.
         */
        protected fun setupIAPPurchase(activity: TVBFragmentActivity?, binding: LayoutOverlayPurchaseBinding, currentItem: TVODPurchasableItem) {
            clearTimeout()
            // The loading lambda toggles the activity spinner. Only success is handled here: it
            // notifies the subscription listener and shows the finish panel.
            PurchaseHelper.setupIAPPurchase(
                null,
                currentItem.singlePaymentMethod,
                currentItem,
                null,
                null,
                pendingPurchaseInfo?.icon?.packId,
                loading = {
                    Log.e("testtest", "testtest iap showloading $it")
                    if (it)
                        activity?.showLoading()
                    else
                        activity?.hideLoading()
                }
            ) { success ->
                if (success) {
                    // Invoked only if a listener is set.
                    LSSPlayerHelper.onEmojiPackSubscriptionUpdated?.invoke(true)
                    setPurchaseFinishLayout(binding, currentItem)
                }
            }
        }

        /**
         * Does nothing without an activity. Otherwise it swaps the product panel for the PIN panel
         * and wires its two buttons.
         */
        fun setPasswordLayout(
            activity: TVBFragmentActivity?,
            binding: LayoutOverlayPurchaseBinding,
            currentItem: TVODPurchasableItem
        ) {
            if (activity == null) return

            binding.layoutInputPin.visibility = View.VISIBLE
            binding.layoutProductInfo.visibility = View.GONE
            // when user press forget password
            binding.textForgetPassword.setOnClickListener {
                // Opens the forget-password popup; its completion callback is empty.
                ForgetPasswordHelper.showForgetPasswordPopup(activity) {

                }
            }
            // when user press confirm purchase
            binding.buttonConfirmPurchase.setOnClickListener {
                // A missing or blank PIN shows the error dialog without calling the server.
                val pin = binding.editTextPin.text?.toString() ?: ""
                if (pin.isBlank()) {
                    Common.showMessageDialog(
                        activity,
                        activity.getString(R.string.TXT_SUBSCRIPTION_ERROR_20010101),
                        Handler()
                    )
                } else {
                    activity.showLoading()
                    // The PIN field is cleared on every reply, and only a success: true response
                    // goes on to the purchase, reusing the same PIN.
                    ApplicationApi.getInstance()
                        .validBossUserPin(pin) { _: HttpResponse?, response: ResponseValidUserPin?, error: BossApiError? ->
                            activity.hideLoading()
                            binding.editTextPin.setText("")
                            if (response?.success == true) {
                                startBossPurchase(activity, binding, currentItem, pin)
                            } else {
                                Common.showMessageDialog(
                                    activity,
                                    activity.getString(R.string.TXT_SUBSCRIPTION_ERROR_20010101),
                                    Handler()
                                )
                            }
                        }
                }
            }
        }

        /**
         * Builds a purchase request from the offer and the validated PIN, tagged with the pending
         * icon's pack ID.
         */
        fun startBossPurchase(
            activity: TVBFragmentActivity?,
            binding: LayoutOverlayPurchaseBinding,
            currentItem: TVODPurchasableItem,
            pin: String
        ) {
            val purchase = UserSubscriptionManager.Purchase(
                currentItem,
                pin
            )
            purchase.emoji_pack_id = pendingPurchaseInfo?.icon?.packId
            // The lambda toggles the spinner. The result callback treats only success == true as
            // success, so false or null reports the failure code and message through
            // displayPurchaseError.
            PurchaseHelper.purchase(
                null,
                currentItem.singlePaymentMethod,
                currentItem,
                purchase,
                false,
                {
                    if (it) {
                        activity?.showLoading()
                    } else {
                        activity?.hideLoading()
                    }
                }
            ) { success: Boolean?, tvodPurchaseActivationFailCode: String?, errorMessage: String? ->
                if (success == true) {
                    LSSPlayerHelper.onEmojiPackSubscriptionUpdated?.invoke(true)
                    setPurchaseFinishLayout(binding, currentItem)
                } else {
                    PurchaseHelper.displayPurchaseError(
                        tvodPurchaseActivationFailCode,
                        errorMessage,
                        false
                    )
                }
            }
        }

        /**
         * Shown after a successful purchase
         */
        fun setPurchaseFinishLayout(binding: LayoutOverlayPurchaseBinding, currentItem: TVODPurchasableItem) {
            // Logs the success popup before the finish panel appears.
            TrackingManager.startTrack(
                App.curAct,
                PaymentManager.getPurchaseTrackingMap(
                    TrackingManager
                        .getTrackingHashMap(
                            "event", "popUp",
                            "scnLabel", "Purchase/Emoji/End",
                            "label", "finish",
                            "resID", "successPopUp",
                            "type", "purchaseFlow/emoji"
                        )
                )
            )

            // Leaves only the finish panel visible.
            binding.layoutInputPin.visibility = View.GONE
            binding.layoutProductInfo.visibility = View.GONE
            binding.layoutPurchaseFinish.visibility = View.VISIBLE

            // display golden message
            if ("golden" == pendingPurchaseInfo?.icon?.type) {
                binding.textPurchaseFinishMessage.visibility = View.VISIBLE
                binding.textPurchaseFinishMessage.text =
                    SniperManager.getAppString("chatroom_subscribe_msg_golden")
            }

            // Both the manual tap and the countdown's performClick end here.
            binding.buttonPurchaseFinish.setOnClickListener {
                hideLayout(binding)
            }

            // Starts the countdown from the current remainSecond, which resetLayout restored to
            // the default.
            startAutoQuit(binding)
        }

        /**
         * Resets before hiding, so the next showing starts on the product panel.
         */
        fun hideLayout(binding: LayoutOverlayPurchaseBinding) {
            resetLayout(binding)
            binding.root.visibility = View.GONE
        }

        /**
         * Parses the configured seconds with a default of "3"; toInt throws if the config value is
         * not a whole number.
         */
        fun getDefaultRemainSecond() = SniperManager.getAppString("chatroom_subscribe_success_dismiss", "3").toInt()

        /**
         * Each tick decrements remainSecond and re-posts itself until the value reaches 0, then
         * clicks the finish button. Starting from 3, the label shows 3, 2 and 1 one second apart,
         * and the overlay hides about 3 seconds after the purchase.
         */
        private fun startAutoQuit(binding: LayoutOverlayPurchaseBinding) {
            // Cancels any queued tick so only one countdown chain runs.
            stopAutoQuitHandler()

            autoQuitRunnable = Runnable {
                remainSecond--
                if (remainSecond == 0) {
                    binding.buttonPurchaseFinish.performClick()
                } else {
                    startAutoQuit(binding)
                }
            }
            binding.buttonPurchaseFinish.text =
                SniperManager.getAppString("chatroom_subscribe_success_button", "確認 ({0}秒後自動確認)")
                    .replace(
                        "{0}",
                        remainSecond.toString()
                    )
            autoQuitHandler.postDelayed(autoQuitRunnable!!, 1000)
        }

        /**
         * Removes the queued tick but leaves the field set; startAutoQuit replaces it right after.
         */
        private fun stopAutoQuitHandler() {
            autoQuitRunnable?.let {
                autoQuitHandler.removeCallbacks(it)
            }
        }
    }
}
