/*
 * Decides whether the floating action button is shown and what tapping it does, using remote
 * config, the user profile and the current event offer. checkFabButton reads the enable flag and
 * the mode. It then reuses the cached offer group, fetches a new one through UpSellManager, or
 * skips offers, and passes the result to getFabConfig, which picks the popup detail and calls
 * back. All state lives in companion fields shared by every caller, so handleFabClick acts on
 * whatever the last check stored. A purchase started from the button sets a flag that
 * consumeFabPurchaseFlow reports once and then clears.
 */
package com.ixletor.tvbmytv.manager

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import api.ApplicationApi

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.app.constant.DeepLinkManager
import com.ixletor.tvbmytv.feature.upsell.ResponsePurchase
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt
import com.ixletor.tvbmytv.model.MpmFabPopContent
import com.ixletor.tvbmytv.model.MpmFabPopDetail
import com.ixletor.tvbmytv.model.OfferGroup
import com.ixletor.tvbmytv.model.RequestPromotionUrl
import com.ixletor.tvbmytv.model.ResponsePromotionUrl
import com.cydara.mytvsuper.R

import extension.isSuccess

import helper.S6BoHelper

// 整合FAB Button的邏輯，統一處理所有FAB相關的操作

class MPMFabHelper {
    companion object{
        val TAG:String = "MPMFabHelper"
        @JvmStatic
        val MODE_6A:String = "6a"
        @JvmStatic
        val MODE_S6BO:String = "s6-bo"
        @JvmStatic
        var autoHideTs: Long = 5000L

        /**
         * Overwritten by every checkFabButton call that gets past the kids-profile check;
         * getFabConfig reads it to choose between the S6BO detail and the offer-based detail.
         */
        var configFabMode:String? = null
        /**
         * Holds the group from the last successful fetch; a failed fetch leaves it untouched, so
         * handleFabClick can still act on an earlier group.
         */
        var currentEventOfferGroup: OfferGroup.Group? = null
        var currentEventOfferGroupErrorCode: String? = null
        var currentMpmFabPopDetail: MpmFabPopDetail? = null
        var fabPopupContent: MpmFabPopContent? = null

        /**
         * Holds the single progress dialog this helper shows; each callback that follows showing
         * it dismisses it and resets the field to null.
         */
        var loading: ProgressDialog? = null
        var isApiCalled = false
        var isFabPurchaseFlow = false

        @JvmStatic
        fun refreshApi() {
            isApiCalled = true
        }

        @JvmStatic
        fun checkFabButton(activity: TVBFragmentActivity?, needLoading: Boolean = false, getCache: Boolean = true,callback: (Boolean, String, MpmFabPopDetail? , OfferGroup.Group?) -> Unit){
            // Kids profiles never see the button; the callback gets false before remote config is
            // read, so configFabMode keeps its previous value.
            if(UserAccountProfileHelper.isKidsProfile()){
                callback.invoke(false, "", null, null) // isFabDisplay = false
                return
            }

            // An empty enable flag in remote config leaves the FAB enabled
            var isFabDisplay = true
            val fabEnableValue =FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_IS_MPM_FAB_ENABLE)
            configFabMode =FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_MPM_FAB_MODE)
            if(!TextUtils.isEmpty(fabEnableValue)){
                // The flag is parsed as JSON, so the text false disables the button and true keeps
                // it.
                isFabDisplay = Gson().fromJson(fabEnableValue,object:TypeToken<Boolean>(){}.type)
            }

            if(!isFabDisplay){
                callback.invoke(false, configFabMode ?: "", null, null) // isFabDisplay = false
                return
            }
            // The dialog appears only when an offer will actually be fetched, that is mode 6a
            // without cache; it is indeterminate and not cancelable, so only the fetch callbacks
            // remove it.
            if(needLoading && !getCache && configFabMode == MODE_6A){
                loading = ProgressDialog.show(activity, null,
                    activity?.getString(R.string.loading), true, false)
            }
            // With getCache, the group and error code stored by the previous fetch are reused; on
            // a first call both may still be null.
            if (getCache && configFabMode == MODE_6A) {
                // 使用緩存的 offer group
                getFabConfig(currentEventOfferGroup,currentEventOfferGroupErrorCode,callback)

            } else if (configFabMode == MODE_6A) {
                // 使用 UpSellManager 獲取 eligibility
             UpSellManager.getEventOfferGroup(object: UpSellManager.OfferReadyCallback{
                    override fun onOfferReady() {
                        isApiCalled = true
                        loading?.dismiss()
                        loading = null
                        currentEventOfferGroup = UpSellManager.getFirstLocalEventOffer()
                        // Clears any error left by an earlier failed fetch, so the cached group
                        // and error code agree with this success.
                        currentEventOfferGroupErrorCode=null
                        getFabConfig(currentEventOfferGroup, null, callback)
                    }

                    override fun onOfferFailed( errorCode:String) {
                        isApiCalled = true
                        loading?.dismiss()
                        loading = null
                        // The error code is cached for later getCache calls, while the group
                        // passed on is null even if an older group is still stored.
                        currentEventOfferGroupErrorCode=errorCode
                        getFabConfig(null, currentEventOfferGroupErrorCode, callback)
                    }

                })

            } else if (configFabMode == MODE_S6BO) {
                getFabConfig(null,null,callback)
            } else {
                // Any other mode, including a missing one, reports the button as visible with an
                // empty mode and no popup detail.
                callback.invoke(true, "", null, null)
            }
        }

        // Reads the popup config from remote config and reports whether the FAB should be shown
        @JvmStatic
        fun getFabConfig(offerGroup: OfferGroup.Group?,errorCode:String?,callback: ((Boolean, String,MpmFabPopDetail?,OfferGroup.Group?)->Unit)?){
            // If the popup config is empty, the result is false, but fabPopupContent and
            // currentMpmFabPopDetail keep their earlier values, and that detail is still passed to
            // the callback.
            var isDisplayFab = false

            val contentParam = FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_MPM_POP)
            if(!TextUtils.isEmpty(contentParam)){
                fabPopupContent = Gson().fromJson(contentParam, object: TypeToken<MpmFabPopContent>(){}.type)

                if(fabPopupContent != null){
                    // S6BO mode ignores the offer group and error code and always uses the S6BO
                    // detail from the popup config.
                    if(configFabMode== MODE_S6BO){
                        currentMpmFabPopDetail = fabPopupContent?.mpmFabPopupS6BO
                    }else{
                        currentMpmFabPopDetail = fabPopupContent?.getMpmFabPopContent(offerGroup,errorCode)
                    }
                    isDisplayFab = fabPopupContent?.needDisplayFab(currentMpmFabPopDetail) ?: false
                }
            }
            callback?.invoke(isDisplayFab,configFabMode ?: "",currentMpmFabPopDetail,offerGroup)
        }

        @JvmStatic
        fun handleFabClick(
            activity: TVBFragmentActivity?, isFromLink:Boolean = false
        ){

            // Both fields are set only by getFabConfig, so a click before any check has found
            // popup content does nothing.
            if(fabPopupContent == null || currentMpmFabPopDetail == null){
                return
            }

            // The checks run in order and the first match wins; a detail that matches none shows
            // its label URL in a message dialog.
            if(fabPopupContent?.isGoCampaignDetail(currentMpmFabPopDetail) == true){ // go to campaign detail
                currentEventOfferGroup?.let {offerGroup->
                    raiseFabPurchaseFlow()
                    PaymentManagerKt.handleBuyAction(activity, null,
                        ArrayList(listOf(offerGroup)), if(isFromLink) PurchaseHelper.MODE_LINK else PurchaseHelper.MODE_EVENT_BIRTHDAY)
                }
            }else if(fabPopupContent?.isDirectRedeem(currentMpmFabPopDetail) == true){ // direct redeem

                // Direct redeem and web page actions are skipped when triggered from a link; only
                // the campaign-detail path handles links, using MODE_LINK.
                if(isFromLink){
                    return
                }

                currentEventOfferGroup?.let {offerGroup->
                    loading = ProgressDialog.show(activity, null,
                        activity?.getString(R.string.loading), true, false)
                    val id = offerGroup.id.toString()
                    // The first upsell campaign supplies the campaign id; a group without
                    // campaigns sends an empty string.
                    val campaignId = offerGroup.upsell_campaigns.firstOrNull()?.id ?: ""
                    UserSubscriptionManager.purchaseOfferGroup(id,campaignId,"PAYMENT_PHYSICAL_GOODS",false,object: UserSubscriptionManager.PurchaseItemCallback{
                        override fun onPurchaseSuccess(responsePurchase: ResponsePurchase?) {
                            loading?.dismiss()
                            loading = null

                            val deepLinkUrl = "https://www.streaming.example/tvod/cp_tvod_all/lib_tvodnewrelease"
                            // Navigation happens only when the fixed deep link resolves; the menu
                            // is reset first, and CLEAR_TOP removes activities above an existing
                            // HomeActivity.
                            val pair = DeepLinkManager.checkAppLinkParams(deepLinkUrl)
                            if(pair != null){
                                SideMenuManagerNew.resetMenu()
                                val intent = Intent(App.curAct, HomeActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                App.curAct.startActivity(intent)
                            }
                        }

                        override fun onPurchaseFailed(code: String?, message: String?) {
                            loading?.dismiss()
                            loading = null
                        }

                    })
                }
            }else if(fabPopupContent?.isGoWebPage(currentMpmFabPopDetail) == true){ // web page
                if(isFromLink){
                    return
                }

                val language = App.me.getLangStrShort()
                UpSellManager.getPromotionOfferUrl(RequestPromotionUrl(language,null),object: UpSellManager.PromotionOfferUrlCallback{
                    override fun onUrlReady(response: ResponsePromotionUrl?) {
                        response?.let {
                            val url = it.promotion_offer_url
                            if(url!=null){
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                activity?.startActivity(intent)

                                // Raised only after the browser intent starts, so a missing URL or
                                // a failed request leaves the flag unchanged.
                                raiseFabPurchaseFlow()
                            }
                        }
                    }

                    override fun onUrlFailed() {

                    }

                })
            }else{
                Common.showMessageDialog(App.curAct, currentMpmFabPopDetail?.getLabelUrl(),null)
            }
        }

        @JvmStatic
        private fun raiseFabPurchaseFlow() {
            isFabPurchaseFlow = true
        }

        @JvmStatic
        fun consumeFabPurchaseFlow(): Boolean {
            // Read-and-clear: one raise followed by two calls gives true, then false.
            return (isFabPurchaseFlow).also { isFabPurchaseFlow = false }
        }

        // S6BO badge count，up to 9+
        @JvmStatic
        fun getBadgeCount(badge: TextView,closeBtn: ImageView){
            ApplicationApi.getInstance().getS6BoInfo { response, httpResponse ->
                if (response != null && response.isSuccess()) {
                    // The count comes from S6BoHelper after a successful call, not from the
                    // response; a null count leaves both views as they were.
                    val count = S6BoHelper.badgeCount
                    if (count != null) {
                        if (count > 0) {
                            // Counts from 1 to 8 show as digits, and 9 or more show 9+; for
                            // example, 12 shows 9+.
                            val displayCount = if (count <= 8) "${count}" else "9+"
                            badge.text = displayCount
                            badge.visibility = View.VISIBLE
                            closeBtn.visibility = View.GONE
                        } else {
                            // A zero count hides the badge but leaves the close button's
                            // visibility unchanged.
                            badge.visibility = View.GONE
                        }
                    }
                } else {
                    // On failure, the close button is shown in place of the badge.
                    badge.visibility = View.GONE
                    closeBtn.visibility = View.VISIBLE

                }
            }
        }

    }
}
