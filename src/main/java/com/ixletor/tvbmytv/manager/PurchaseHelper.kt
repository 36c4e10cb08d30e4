/*
 * Collects the purchase-flow helpers as static members with no instance state; only the constants
 * are stored. Back-press handling strips the profile main screen fragments and asks the caller to
 * reload. Purchases, the dry-run check and the hkID update each set the loading lambda to true
 * before their request and back to false when it completes. A successful purchase then either
 * opens PurchaseFinishActivity for result under App.CODE_PURCHASE or calls the caller's callback.
 * In-app billing goes through the InAppPurchaseHelper singleton, whose callback is set before
 * billing starts. Offer lookup uses a Retrofit call and returns the match, or nulls, through a
 * lambda.
 */
package com.ixletor.tvbmytv.manager

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.upsell.PurchaseFinishActivity
import com.ixletor.tvbmytv.feature.upsell.Repository
import com.ixletor.tvbmytv.feature.upsell.ResponsePurchase
import com.ixletor.tvbmytv.feature.upsell.UpdateHKIDPostParams
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData
import com.ixletor.tvbmytv.fragment.NewProfileMainScreenFragment
import com.ixletor.tvbmytv.fragment.ProfileMainScreenFragment
import com.ixletor.tvbmytv.fragment.TVBFragment
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodePlayerFragment
import com.ixletor.tvbmytv.fragment.programme.ProgrammeDetailFragment
import com.ixletor.tvbmytv.fragment.template.VODLivePlayerFragment
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.model.OfferGroup
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem
import com.ixletor.tvbmytv.model.server.PurchaseableDataParams
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import extension.setHKID
import helper.user.UserAccountHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PurchaseHelper {
    /**
     * Called by handleBackPressedWithLaunchPage only after the fragment removal has been
     * committed, so the caller can rebuild its screen.
     */
    interface ReloadCallback {
        fun onReload()
    }

    companion object {
        @JvmStatic
        val MODE_CHANNEL = "channel"
        @JvmStatic
        val MODE_SVOD = "SVOD"
        @JvmStatic
        val MODE_SVOD_Subscription = "SVODSubscription"
        @JvmStatic
        val MODE_SMARTDOWNLOAD = "smartdownload"
        @JvmStatic
        val MODE_SPECIAL_OFFER = "specialOffer"
        @JvmStatic
        val MODE_SUBSCRIBE = "subscribe"
        @JvmStatic
        val MODE_FREE_PREVIEW = "afterFree"
        @JvmStatic
        val MODE_TVOD = "TVOD"
        @JvmStatic
        val MODE_LINK = "link"
        @JvmStatic
        val MODE_EVENT_BIRTHDAY = "icon417"
        @JvmStatic
        val MODE_S6BO = "s6bo"
        @JvmStatic
        val MODE_ads = "ads"
        @JvmStatic
        val MODE_UPSELL_MPM_BANNER = "mpmbanner"
        @JvmStatic
        val MODE_UPSELL_SIDE_MENU_BANNER = "sidemenubanner"
        @JvmStatic
        val MODE_UPSELL_PROGRAM_PAGE_BANNER = "programpagebanner"
        @JvmStatic
        val MODE_UPSELL_HEADER_BUTTON = "headerbutton"
        @JvmStatic
        val MODE_UPSELL_PLAYER_BUTTON = "playerbutton"
        @JvmStatic
        val MODE_UPSELL_PLAYER_UPGRADE = "playerbuttonnormalupgrade"
        @JvmStatic
        val MODE_UPSELL_PLAYER_OUTRO = "playerbannerendfreetrial"
        @JvmStatic
        val MODE_UPSELL_PLAYER_NOADS = "playerbuttonnoad"

        @JvmStatic
        val MODE_PPE = "svodPPE"
        @JvmStatic
        val MODE_PPM = "svodPPM"
        @JvmStatic
        val MODE_PPP = "svodPPP"
        @JvmStatic
        val MODE_AFTER_PPE = "afterPPE"
        @JvmStatic
        val MODE_AFTER_PPM = "afterPPM"
        @JvmStatic
        val MODE_AFTER_PPP = "afterPPP"

        @JvmStatic
        val LABEL_PLAYER = "player"
        @JvmStatic
        val LABEL_PROGRAMME_DETAIL = "programdetail"
        @JvmStatic
        val LABEL_SELECT_EP = "selectep"

        /**
         * This list serves two roles. Its size, 2, sets how many matching fragments
         * containsInstanceOf must find. It is also the exact-class filter that
         * removeProfileMainScreenFragments uses to pick fragments to remove.
         */
        @JvmStatic
        val removeList = listOf<Class<out TVBFragment>>(
                ProfileMainScreenFragment::class.java,
                NewProfileMainScreenFragment::class.java
        )

        /**
         * Returns true and consumes the back press only when some fragment is a non-TVOD-only
         * programme detail or episode-player page, or any VODLivePlayerFragment, and the manager
         * also holds enough removeList fragments. Otherwise it returns false and changes nothing.
         */
        @JvmStatic
        fun handleBackPressedWithLaunchPage(fragmentManager: FragmentManager, reloadCallback: ReloadCallback): Boolean {
            val fragment = fragmentManager.fragments

            for (f in fragment) {
                // Each flag is false unless its type test passes. The count check runs against the
                // whole fragment list, not against f.
                val isToHome = if (f is ProgrammeDetailFragment && !f.isTVODOnly) containsInstanceOf(fragment, removeList) else false
                val isSelectEP = if (f is ProgrammeDetailEpisodePlayerFragment && !f.isTVODonly) containsInstanceOf(fragment, removeList) else false
                val isPlayer = if (f is VODLivePlayerFragment) containsInstanceOf(fragment, removeList) else false
                if (isToHome || isSelectEP || isPlayer) {
                    // The manager's fragment list is read again for the removal.
                    // commitAllowingStateLoss lets the commit go through even after the host's
                    // state has been saved.
                    removeProfileMainScreenFragments(fragmentManager.beginTransaction(), fragmentManager.fragments).commitAllowingStateLoss()
                    reloadCallback.onReload()
                    return true
                }
            }
            return false
        }

        // true when testList holds at least as many instances of the target classes as there are targets
        private fun <T : Any> containsInstanceOf(testList: List<T>, targets: List<Class<*>>): Boolean {
            // Counts instances, not distinct classes. With [ProfileMainScreenFragment,
            // NewProfileMainScreenFragment, VODLivePlayerFragment], l goes 2→1→0, so it returns
            // true. Two ProfileMainScreenFragment instances alone would also bring l to 0.
            var l = targets.size
            for (o in testList) {
                val c: Class<*> = o.javaClass
                if (targets.contains(c)) {
                    l -= 1
                }
            }
            return l <= 0
        }

        private fun removeProfileMainScreenFragments(tx: FragmentTransaction, fragment: List<Fragment>): FragmentTransaction {
            var tx2 = tx
            val size = fragment.size
            for (i in 0 until size) {
                val tempList = ArrayList<Class<out TVBFragment>>()
                for (c in removeList) {
                    // The comparison uses exact class equality, so subclasses of the listed
                    // fragments are never removed. A non-empty tempList only marks that this
                    // fragment matched.
                    if (c == fragment[i].javaClass) {
                        tempList.add(c)
                    }
                }
                if (tempList.isNotEmpty()) {
                    tx2 = tx2.remove(fragment[i])
                }
            }
            return tx2
        }

        @JvmStatic
        fun updateHkId(context: Context, hkID: String?, loading: ((Boolean) -> Unit), callback: ((Boolean) -> Unit)) {
            // Only a value of exactly four characters goes to the server. null or any other length
            // just shows the input-error toast, and neither lambda is called.
            if (hkID != null && hkID.length == 4) {
                loading.invoke(true)
                Repository.getBossInstance().addHKId(
                        "YOUR_BOSS_GROUP_KEY",
                        App.getToken(),
                        UpdateHKIDPostParams("hkid_short", hkID)
                ).enqueue(object : Callback<HashMap<Any, Any>> {
                    override fun onResponse(call: Call<HashMap<Any, Any>>, response: Response<HashMap<Any, Any>>) {
                        loading.invoke(false)
                        if (response.isSuccessful) {
                            // The new value is stored on the current account only when the server
                            // accepts it and an account exists. callback(true) fires either way on
                            // success. A failed response shows a toast and does not call callback.
                            UserAccountHelper.currentBossAccount?.setHKID(hkID)
                            callback.invoke(true)
                        } else {
                            Toast.makeText(App.context, context.getString(R.string.TXT_MSG_SERVER_ERROR), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<HashMap<Any, Any>>, t: Throwable) {
                        loading.invoke(false)
                        Toast.makeText(App.context, context.getString(R.string.TXT_MSG_SERVER_ERROR), Toast.LENGTH_SHORT).show()
                    }
                })
            } else {
                Toast.makeText(context, SniperManager.getAppString("hkid_error_input_number"), Toast.LENGTH_SHORT).show()
            }
        }


        @JvmStatic
        fun startPurchase(fragment: Fragment, currentItem: TVODPurchasableItem, loading: ((Boolean) -> Unit), callback: ((Boolean, String?, String?) -> Unit)) {
            // TextUtils.isEmpty treats null as empty. Items without a store product id go to the
            // password screen, and all others first get a dry-run purchase.
            if (TextUtils.isEmpty(currentItem.google_product_id)) {
                showInputPassword(fragment, currentItem)
            } else {
                startDryRunPurchase(currentItem.getSinglePaymentMethod(), currentItem, loading, callback)
            }
        }

        @JvmStatic
        fun purchase(fragment: Fragment?, paymentMethod: String?, currentItem: TVODPurchasableItem, purchase: UserSubscriptionManager.Purchase, displayPurchaseFinish: Boolean = true, loading: ((Boolean) -> Unit), callback: ((Boolean, String?, String?) -> Unit)) {
            loading.invoke(true)
            // A null payment method falls back to "PAYMENT_CREDIT_CARD". The original null is
            // still what reaches PurchaseFinishActivity and the redeem check.
            UserSubscriptionManager.purchaseItem(currentItem, purchase, paymentMethod
                    ?: "PAYMENT_CREDIT_CARD", object : UserSubscriptionManager.PurchaseItemCallback {
                override fun onPurchaseSuccess(responsePurchase: ResponsePurchase) {
                    loading.invoke(false)
                    if (displayPurchaseFinish && fragment?.activity != null) {
                        val intent = PurchaseFinishActivity.getIntent(fragment.activity, "", false, paymentMethod, currentItem.code)
                        // The flag is true only for "PAYMENT_REDEEM". When the finish screen
                        // opens, callback is not called; the outcome arrives through the
                        // fragment's activity result.
                        intent.putExtra("EXTRA_IS_TVOD_SUBSCRIPTION", paymentMethod == "PAYMENT_REDEEM")
                        fragment.startActivityForResult(intent, App.CODE_PURCHASE)
                    } else {
                        callback.invoke(true, null, null)
                    }
                }

                override fun onPurchaseFailed(code: String, message: String) {
                    loading.invoke(false)
                    // On failure, the code and message go to SubscriptionErrorManager and callback
                    // is never invoked.
                    SubscriptionErrorManager.checkVideoPathByErrorCode(code, message)
                }
            })
        }

        /**
         * Same flow as the overload above, but it sends a PIN and video id in place of a Purchase
         * object.
         */
        @JvmStatic
        fun purchase(fragment: Fragment?, paymentMethod: String?, currentItem: TVODPurchasableItem, pin: String?, videoId: String?, displayPurchaseFinish: Boolean = true, loading: ((Boolean) -> Unit), callback: ((Boolean, String?, String?) -> Unit)) {
            loading.invoke(true)
            UserSubscriptionManager.purchaseItem(currentItem, pin, videoId, paymentMethod
                    ?: "PAYMENT_CREDIT_CARD", object : UserSubscriptionManager.PurchaseItemCallback {
                override fun onPurchaseSuccess(responsePurchase: ResponsePurchase) {
                    loading.invoke(false)
                    if (displayPurchaseFinish && fragment?.activity != null) {
                        val intent = PurchaseFinishActivity.getIntent(fragment.activity, "", false, paymentMethod, currentItem.code)
                        intent.putExtra("EXTRA_IS_TVOD_SUBSCRIPTION", paymentMethod == "PAYMENT_REDEEM")
                        fragment.startActivityForResult(intent, App.CODE_PURCHASE)
                    } else {
                        callback.invoke(true, null, null)
                    }
                }

                override fun onPurchaseFailed(code: String, message: String) {
                    loading.invoke(false)
                    SubscriptionErrorManager.checkVideoPathByErrorCode(code, message)
                }
            })
        }

        @JvmStatic
        fun purchaseOfferGroup(fragment: Fragment, paymentMethod: String?, offerGroup: OfferGroup.Group, currentItem: TVODPurchasableItem, loading: ((Boolean) -> Unit), callback: ((Boolean, String?, String?) -> Unit)) {
            loading.invoke(true)
            // Sends the offer group id as a string along with the item id. Success always opens
            // the finish screen; there is no flag or callback path.
            UserSubscriptionManager.purchaseOfferGroup(offerGroup.id.toString(), currentItem.id, paymentMethod
                    ?: "PAYMENT_CREDIT_CARD", false, object : UserSubscriptionManager.PurchaseItemCallback {
                override fun onPurchaseSuccess(responsePurchase: ResponsePurchase) {
                    loading.invoke(false)
                    val intent = PurchaseFinishActivity.getIntent(fragment.activity, "", false, paymentMethod, currentItem.code)
                    intent.putExtra("EXTRA_IS_TVOD_SUBSCRIPTION", paymentMethod == "PAYMENT_REDEEM")
                    fragment.startActivityForResult(intent, App.CODE_PURCHASE)
                }

                override fun onPurchaseFailed(code: String, message: String) {
                    loading.invoke(false)
                    SubscriptionErrorManager.checkVideoPathByErrorCode(code, message)
                }
            })
        }

        @JvmStatic
        protected fun startDryRunPurchase(paymentMethod: String?, currentItem: TVODPurchasableItem, loading: ((Boolean) -> Unit), callback: ((Boolean, String?, String?) -> Unit)) {
            loading.invoke(true)
            // Passes null PIN and video id and true for the extra flag. Unlike purchase, both
            // outcomes go to callback, with code and message on failure.
            UserSubscriptionManager.purchaseItem(currentItem, null, null, paymentMethod, true, object : UserSubscriptionManager.PurchaseItemCallback {
                override fun onPurchaseSuccess(responsePurchase: ResponsePurchase) {
                    loading.invoke(false)
                    callback.invoke(true, null, null)
                }

                override fun onPurchaseFailed(code: String, message: String) {
                    loading.invoke(false)
                    callback.invoke(false, code, message)
                }
            })
        }

        @JvmStatic
        fun showInputPassword(fragment: Fragment, currentItem: TVODPurchasableItem, isRedeem: Boolean = false) {
            // The path is set to "pw" first, then a page view is tracked with StateManager's
            // screen name. The item code is added only when it is non-empty.
            StateManager.setPath("pw")
            if (TextUtils.isEmpty(currentItem.code)) {
                TrackingManager.startTrackPV(App.curAct, StateManager.getScreenName())
            } else {
                TrackingManager.startTrackPV(App.curAct, StateManager.getScreenName(), currentItem.code)
            }
            CasaHelper.showCheckPasswordActivity(fragment, true, CasaHelper.ACTION_PURCHASE, "", currentItem.title, currentItem, isRedeem)
        }


        @JvmStatic
        fun displayPurchaseError(code: String?, message: String?, isHoldPayment: Boolean) {
            // Both branches pass the server code and message. Only the app-string key used as the
            // third argument differs: the hold-payment case uses "payment_info_update_fail".
            if (isHoldPayment) {
                SubscriptionErrorManager.checkVideoPathByErrorCode(code, message, SniperManager.getAppString("payment_info_update_fail"))
            } else {
                SubscriptionErrorManager.checkVideoPathByErrorCode(code, message, SniperManager.getAppString("purchase_first_sales_payment_fail"))
            }
        }

        @JvmStatic
        fun setupIAPPurchase(fragment: Fragment?, paymentMethod: String, currentItem: TVODPurchasableItem?, selectedOfferGroup: OfferGroup.Group?, videoId: String?, emojiPackId: String?, loading: ((Boolean) -> Unit)) {
            // Same as the full overload with displayPurchaseFinish true and no result callback.
            setupIAPPurchase(fragment, paymentMethod, currentItem, selectedOfferGroup, videoId, emojiPackId, true, loading)
        }

        @JvmStatic
        fun setupIAPPurchase(fragment: Fragment?, paymentMethod: String, currentItem: TVODPurchasableItem?, selectedOfferGroup: OfferGroup.Group?, videoId: String?, emojiPackId: String?, displayPurchaseFinish: Boolean = true, loading: ((Boolean) -> Unit), callback: ((Boolean) -> Unit)? = null) {
            // The callback is registered on the singleton before initialBillingClient is called,
            // so it is in place when billing begins.
            InAppPurchaseHelper.getInstance().setIapCallback(object : InAppPurchaseHelper.IAPCallback {
                override fun onIAPPurchaseSuccess() {
                    loading.invoke(false)
                    if (displayPurchaseFinish && fragment != null) {
                        val intent = PurchaseFinishActivity.getIntent(fragment.activity, "", false, paymentMethod, currentItem?.code ?: "")
                        fragment.startActivityForResult(intent, App.CODE_PURCHASE)
                        // The helper is released here only in the finish-screen branch. The else
                        // branch reports success and leaves it unreleased.
                        InAppPurchaseHelper.getInstance().release()
                    } else {
                        callback?.invoke(true)
                    }
                }

                override fun onIAPPurchaseFailed(errorCode: String, errorMessage: String) {
                    loading.invoke(false)
                    displayPurchaseError(errorCode, errorMessage, false)
                    InAppPurchaseHelper.getInstance().release()
                    callback?.invoke(false)
                }

                override fun onIAPPurchaseProcessing() {
                    // The processing and stopped events only toggle loading and report nothing to
                    // callback.
                    loading.invoke(true)
                }

                override fun onIAPStopped() {
                    loading.invoke(false)
                }
            })
            loading.invoke(true)
            // With no item, the SKU type is "" and a null item is still passed through.
            InAppPurchaseHelper.getInstance().initialBillingClient(currentItem, selectedOfferGroup, currentItem?.getIAPSKUType()
                    ?: "", videoId, emojiPackId)
        }

        @JvmStatic
        fun getPurchaseItemCodeList(payPerViewsOffer: ArrayList<TVODPurchasableItem>?, offerGroupItems: ArrayList<OfferGroup.Group>?, purchasableItems: ArrayList<TVODPurchasableItem>?): String {
            val itemList: MutableList<String> = ArrayList()
            payPerViewsOffer?.forEach { item -> itemList.add(item.code ?: "") }
            offerGroupItems?.forEach { offerGroup ->
                itemList.add(offerGroup.upsell_campaigns?.firstOrNull()?.code
                        ?: "")
            }
            purchasableItems?.forEach { item -> itemList.add(item.code ?: "") }
            // joinToString separates entries with ", ", and then every space is removed. Codes
            // "A", null and "B C" give "A,,BC".
            return itemList.joinToString().replace(" ", "")
        }

        @JvmStatic
        fun filterPurchaseableItem(selectedOfferGroupId: String?, selectedNormalOfferId: String?, callback: (OfferGroup.Group?, TVODPurchasableItem?) -> Unit) {
            com.ixletor.tvbmytv.feature.user.Repository.getBossInstance().getPurchaseableData("YOUR_BOSS_GROUP_KEY", App.getToken(),
                    PurchaseableDataParams()
            ).enqueue(object : Callback<ResponsePurchaseableData> {
                override fun onResponse(call: Call<ResponsePurchaseableData>, response: Response<ResponsePurchaseableData>) {
                    if (response.isSuccessful) {
                        // A normal offer id takes priority, matched against either code or id.
                        // When it is set, the offer group id is ignored.
                        if (selectedNormalOfferId != null) {
                            val selectedItem = response.body()?.normalOffer?.find { selectedNormalOfferId == it.code || selectedNormalOfferId == it.id }
                            callback(null, selectedItem)
                            return
                        }
                        if (selectedOfferGroupId != null) {
                            val selectedItem = response.body()?.offerGroup?.find { selectedOfferGroupId == it.id.toString() || selectedOfferGroupId == it.code.toString() }
                            callback(selectedItem, null)
                            return
                        }
                    }
                    // Reached when the response failed, or when both ids are null. A successful
                    // call with no match, or with an empty body, returns nulls from the branches
                    // above.
                    callback(null, null)
                }

                override fun onFailure(call: Call<ResponsePurchaseableData>, t: Throwable) {
                    callback(null, null)
                }

            })
        }

        // index 0 = Title
        // index 1 = first line of the description
        // index 2 = second line of the description
        // index 3 = remaining description lines joined together
        @JvmStatic
        fun getPurchaseItemDisplayTexts(target: TVODPurchasableItem, isRedeem: Boolean): List<String> {
            val list: ArrayList<String> = ArrayList()
            val desc = if (isRedeem) target.longTicketDescription else target.longDescription
            // index 0
            list.add(target.title)
            // index 1
            val temp: List<String> = desc.split("\n")
            // split always returns at least one element, so an empty description yields "" at
            // index 1. The size check never falls through.
            list.add(if (temp.isNotEmpty()) temp[0] else "")
            // index 2
            list.add(if (temp.size > 1) temp[1] else "")
            // index 3
            var desc3 = ""
            if (temp.size > 2) {
                // Lines from the third onward are concatenated with no separator. "a\nb\nc\nd"
                // gives index 3 = "cd".
                temp.forEachIndexed { index, s ->
                    if (index >= 2) desc3 += s
                }
                list.add(desc3)
            } else {
                list.add("")
            }
            return list
        }

    }
}
