/*
 * Builds and launches PurchaseListActivity from whatever offer data a caller holds, and supplies
 * the text and styling for the player's no-access purchase prompt. Each handleBuyAction overload
 * only normalises its inputs. It pulls offer lists out of a ResponsePurchaseableData or swaps
 * nulls for empty lists, then forwards by named arguments until the call reaches the last
 * overload. Only that last overload checks the region, builds the Intent and starts it with
 * App.CODE_PURCHASE. The three player helpers read login state through UserAccountHelper and app
 * strings through SniperManager.
 */
package com.ixletor.tvbmytv.manager.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ixletor.tvbmytv.activity.PurchaseListActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData
import com.ixletor.tvbmytv.feature.user.TVODSubscription
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.model.OfferGroup
import com.ixletor.tvbmytv.model.ProgrammeItem
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R

import helper.user.UserAccountHelper

class PaymentManagerKt {
    companion object {

        /**
         * Offer lists come from result, and each is an empty list when result or that list is
         * null; programmeItem is forwarded so the final overload can add its programmeId extra.
         */
        @JvmStatic
        fun handleBuyAction(activity: Activity? ,
                            fragment: Fragment? ,
                            result: ResponsePurchaseableData?,
                            programmeItem: ProgrammeItem,
                            type: String?,
                            trackingLabel:String?){

            var payPerViewOffer = result?.payPerViewOffer ?: ArrayList()
            var normalOffer = result?.normalOffer ?: ArrayList()
            var offerGroup = result?.offerGroup ?: ArrayList()
            val libs = programmeItem.libs

            handleBuyAction(
                activity = activity ,
                fragment = fragment ,
                payPerViewOffers = payPerViewOffer ,
                normalOffer = normalOffer,
                offerGroup = offerGroup,
                libs = libs ,
                programmeItem = programmeItem ,
                type = type,
                trackingLabel = trackingLabel)

        }

        /**
         * Copies tags into a fresh list, which is empty when tags is null, so the final overload
         * receives them as the targetTags extra; programmeId and videoId pass through unchanged.
         */
        @JvmStatic
        fun handleBuyAction(
            activity: Activity?,
            fragment: Fragment?,
            result: ResponsePurchaseableData?,
            tags:List<String>?,
            type: String?,
            trackingLabel: String?,
            programmeId:String?,
            videoId:String?
        ){
            var libs:ArrayList<String> = ArrayList()
            tags?.let { libs.addAll(it) }
            var payPerViewOffer = result?.payPerViewOffer ?: ArrayList()
            var normalOffer = result?.normalOffer ?: ArrayList()
            var offerGroup = result?.offerGroup ?: ArrayList()

            handleBuyAction(
                activity        = activity,
                fragment        = fragment,
                payPerViewOffers = payPerViewOffer,
                normalOffer     = normalOffer,
                offerGroup      = offerGroup,
                tags            = libs,
                type            = type,
                trackingLabel   = trackingLabel,
                programmeId     = programmeId,
                videoId         = videoId
            )

        }

        /**
         * Uses the same offer extraction as above, but forwards only libs, type and programmeId
         * besides the lists, so targetTags arrives empty, label is null and no videoId extra is
         * added.
         */
        @JvmStatic
        fun handleBuyAction(activity: Activity?,
                            fragment: Fragment?,
                            result: ResponsePurchaseableData?,
                            libs: ArrayList<String>,
                            type: String?,
                            programmeId:String?){

            var payPerViewOffer = result?.payPerViewOffer ?: ArrayList()
            var normalOffer = result?.normalOffer ?: ArrayList()
            var offerGroup = result?.offerGroup ?: ArrayList()

            handleBuyAction(
                activity        = activity,
                fragment        = fragment,
                payPerViewOffers= payPerViewOffer,
                normalOffer     = normalOffer,
                offerGroup      = offerGroup,
                libs            = libs,
                type            = type,
                programmeId     = programmeId
            )

        }

        /**
         * For callers holding only offer groups; programmeId is passed as null explicitly, so no
         * programmeId extra is added and the normal and pay-per-view lists stay empty.
         */
        @JvmStatic
        fun handleBuyAction(
            activity: Activity?,
            fragment: Fragment?,
            offerGroup: ArrayList<OfferGroup.Group>,
            type: String?
        ) {
            handleBuyAction(
                activity       = activity,
                fragment       = fragment,
                offerGroup     = offerGroup,
                type           = type,
                programmeId    = null
            )
        }

        /**
         * Only the last overload declares upsellType, so this call goes straight there with empty
         * offer lists, and the value reaches the screen as the upsellType extra.
         */
        @JvmStatic
        fun handleBuyAction(
            activity: Activity?,
            fragment: Fragment?,
            upsellType: String?,
            type: String?
        ) {
            handleBuyAction(
                activity = activity,
                fragment = fragment,
                upsellType = upsellType,
                type = type,
                programmeId = null)
        }

        /**
         * Turns each nullable list into an empty list and forces upsellType to null before
         * forwarding; this overload takes no pay-per-view offers, so they arrive empty.
         */
        @JvmStatic
        fun handleBuyAction(activity: Activity? ,
                            fragment: Fragment?,
                            normalOffer: ArrayList<TVODPurchasableItem>? = null,
                            offerGroup: ArrayList<OfferGroup.Group>? = null,
                            selectedItem:TVODPurchasableItem? = null,
                            libs:ArrayList<String>? = null,
                            tags:ArrayList<String>? = null,
                            programmeItem:ProgrammeItem? = null,
                            type: String? = null,
                            trackingLabel:String? = null,
                            programmeId:String? = null){

            handleBuyAction(activity = activity,
                fragment         = fragment,
                normalOffer      = if(normalOffer != null) normalOffer!!               else ArrayList(),
                offerGroup       = if(offerGroup != null) offerGroup!!                 else ArrayList(),
                selectedItem     = selectedItem,
                libs             = if(libs != null) libs!!                             else ArrayList(),
                tags             = if(tags != null) tags!!                             else ArrayList(),
                upsellType       = null,
                programmeItem    = programmeItem,
                type             = type,
                trackingLabel    = trackingLabel,
                programmeId      = programmeId)

        }

        /**
         * Every other overload ends here. It picks between two Intent shapes, adds the optional
         * context extras and starts PurchaseListActivity for a result with App.CODE_PURCHASE, so
         * the caller's onActivityResult receives the outcome.
         */
        @JvmStatic
        fun handleBuyAction(
            activity: Activity?,
            fragment: Fragment?,
            payPerViewOffers: ArrayList<TVODPurchasableItem> = ArrayList(),
            normalOffer: ArrayList<TVODPurchasableItem> = ArrayList(),
            offerGroup: ArrayList<OfferGroup.Group> = ArrayList(),
            selectedItem:TVODPurchasableItem?         = null,
            libs:ArrayList<String> = ArrayList(),
            tags:ArrayList<String> = ArrayList(),
            upsellType: String? = null,
            programmeItem: ProgrammeItem? = null,
            type: String? = null,
            trackingLabel: String? = null,
            programmeId: String? = null,
            videoId: String? = null
        ) {

            // Returns silently when isUserInHk() is false, so no screen opens and the caller gets
            // no signal.
            if (!UserSubscriptionManager.isUserInHk()) {
                return
            }

            val tvodSubscription: TVODSubscription? = PaymentManager.getTVODSubscription(normalOffer, false)
            // When isHasTVODSubscriptionOnly is true, the offer lists are not attached at all;
            // needRedeem is set only when getTVODSubscription returned non-null for normalOffer.
            val intent = if (PaymentManager.isHasTVODSubscriptionOnly(normalOffer, offerGroup)) {
                Intent(activity, PurchaseListActivity::class.java).apply {
                    tvodSubscription?.let { putExtra("needRedeem", true) }
                }
            }else{
                // Otherwise all three lists are attached, even when they are empty.
                Intent(activity, PurchaseListActivity::class.java).apply {
                    putExtra("items", normalOffer)
                    putExtra("payPerViewOffers", payPerViewOffers)
                    putExtra("offerGroups", offerGroup)
                }
            }

            // programmeItem takes precedence over the plain programmeId string, and a null or
            // empty programmeId adds nothing.
            if (programmeItem != null) {
                intent.putExtra("programmeId", programmeItem.programmeId)
            } else if (!TextUtils.isEmpty(programmeId)) {
                intent.putExtra("programmeId", programmeId)
            }

            if (!TextUtils.isEmpty(videoId)) intent.putExtra("videoId", videoId)
            // type, label and upsellType are written even when null, and targetTags is always a
            // list, possibly empty.
            intent.putExtra("type", type)
            intent.putExtra("label", trackingLabel)
            intent.putExtra("targetTags", tags)
            intent.putExtra("upsellType", upsellType)
            selectedItem?.let { intent.putExtra("item", it) }

            // A non-null fragment takes precedence, so the result is delivered to that fragment
            // rather than to the activity.
            if (fragment != null) {
                fragment?.startActivityForResult(intent, App.CODE_PURCHASE)
            } else {
                activity?.startActivityForResult(intent, App.CODE_PURCHASE)
            }

        }

        /**
         * Guests get the guest_non_subscribed_message text and logged-in users get the
         * player_no_access_buy text; each lookup passes a key and a literal fallback string, and
         * the logged-in text is fetched either way.
         */
        fun getPlayerNoAccessMessage(): String {
            val message = SniperManager.getAppString("player_no_access_buy", "如欲訂購此內容，請按購買鍵")
            return if (!UserAccountHelper.isLoggedIn(false)) {
                SniperManager.getAppString("guest_non_subscribed_message", "本頻道/影片僅適用於指定服務計劃。")
            } else {
                message
            }
        }

        /**
         * Follows the same rule as getPlayerNoAccessMessage: guests get the login-or-register
         * resource string from context, and everyone else gets the player_no_access_buy_button
         * text.
         */
        fun getPlayerBuyButtonText(context: Context): String {
            val message = SniperManager.getAppString("player_no_access_buy_button", "立即購買")
            return if (!UserAccountHelper.isLoggedIn(false)) {
                context.getString(R.string.TXT_Login_or_Register)
            } else {
                message
            }
        }

        /**
         * Expects rootView to contain text_noaccess and txt_buy_now. The button's background and
         * padding follow the same login check as its text: guests get the yellow style with 10 by
         * 2 passed through App.dpToPx, and logged-in users get the orange style with 17 by 6.
         */
        fun setupPlayerBasicPurchaseLayout(context: Context, rootView: View) {
            val view_txt_noaccess = rootView.findViewById<TextView>(R.id.text_noaccess)
            view_txt_noaccess.text = getPlayerNoAccessMessage()

            val view_txt_buy_now = rootView.findViewById<TextView>(R.id.txt_buy_now)
            view_txt_buy_now.text = getPlayerBuyButtonText(context)
            if (!UserAccountHelper.isLoggedIn(false)) {
                view_txt_buy_now.setBackgroundResource(R.drawable.rounded_yellow_solid)
                view_txt_buy_now.setPadding(App.dpToPx(10),App.dpToPx(2),App.dpToPx(10),App.dpToPx(2))
            } else {
                view_txt_buy_now.setBackgroundResource(R.drawable.rounded_orange_no_access_btn)
                view_txt_buy_now.setPadding(App.dpToPx(17),App.dpToPx(6),App.dpToPx(17),App.dpToPx(6))
            }
        }
    }
}
