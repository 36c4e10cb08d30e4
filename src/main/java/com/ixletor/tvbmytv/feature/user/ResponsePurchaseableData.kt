/*
 * Holds a Jackson-read response with three purchasable item lists and exposes each as a non-null
 * list. When the response or a list is missing, the accessors fall back to an empty list.
 * setupPurchaseData writes the request's episode and programme ids onto every pay-per-view item.
 */
package com.ixletor.tvbmytv.feature.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.ixletor.tvbmytv.manager.payment.PaymentManager
import com.ixletor.tvbmytv.model.OfferGroup
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem
import com.ixletor.tvbmytv.model.server.PurchaseableDataParams
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
open class ResponsePurchaseableData : Serializable {
    var purchasable_items: ResponsePurchaseableDataItems? = null

    /**
     * Copies the episode and programme ids to purchase onto every pay-per-view item.
     */
    fun setupPurchaseData(purchaseableDataParams: PurchaseableDataParams) {
        purchasable_items?.pay_per_views?.forEach {
            it.episode_ids_for_purchase = purchaseableDataParams.episode_ids
            it.programme_ids_for_purchase = purchaseableDataParams.programme_ids
        }
    }

    /**
     * Returns the backing list itself when it exists, so changes reach the response; only the
     * fallback is a new list.
     */
    val payPerViewOffer: ArrayList<TVODPurchasableItem> get() = purchasable_items?.pay_per_views ?: arrayListOf()

    val offerGroup: ArrayList<OfferGroup.Group> get() {
        // Builds a new list on each call and drops groups whose display_in_ui is false, e.g. three
        // groups with one hidden give two.
        return ArrayList(purchasable_items?.offer_groups?.filter { it.display_in_ui } ?: arrayListOf())
    }

    val normalOffer: ArrayList<TVODPurchasableItem> get() = purchasable_items?.normal_offer ?: arrayListOf()

    /**
     * Tries three sources in order: the first pay-per-view item, then the first upsell campaign of
     * the first unfiltered offer group, then the first normal offer.
     */
    val firstCampaign get() =
        purchasable_items?.pay_per_views?.firstOrNull()
            ?: purchasable_items?.offer_groups?.firstOrNull()?.upsell_campaigns?.firstOrNull()
            ?: purchasable_items?.normal_offer?.firstOrNull()

    /**
     * Passes the helper an empty offerGroup, because it only runs once offerGroup.isEmpty() is
     * true.
     */
    fun isTVODOnly() = (offerGroup.isEmpty()) && PaymentManager.isHasTVODSubscriptionOnly(normalOffer, offerGroup)

    /**
     * Keeps the Java getter name getTVODCampaign, where Kotlin would otherwise generate
     * getTvodCampaign.
     */
    @get:JvmName("getTVODCampaign")
    val tvodCampaign get() = normalOffer.firstOrNull { it.isTVOD }

    fun hasAvailableCampaign() = firstCampaign != null

    @JsonIgnoreProperties(ignoreUnknown = true)
    class ResponsePurchaseableDataItems : Serializable {
        var pay_per_views: ArrayList<TVODPurchasableItem>? = null

        var offer_groups: ArrayList<OfferGroup.Group>? = null
        var normal_offer: ArrayList<TVODPurchasableItem>? = null
    }
}
