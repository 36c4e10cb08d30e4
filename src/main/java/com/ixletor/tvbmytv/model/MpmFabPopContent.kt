/*
 * Chooses which floating-button popup text to show and classifies the chosen text.
 * getMpmFabPopContent picks a detail from an offer group when one is given, otherwise from an
 * error code; the predicate methods then compare that detail with the stored fields to decide
 * whether to show the button and which action follows.
 */
package com.ixletor.tvbmytv.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName

@JsonIgnoreProperties(ignoreUnknown = true)
data class MpmFabPopContent(
        @SerializedName("mpm_fab_popup_text_gold")
        private val mpmFabPopupTextGold: MpmFabPopDetail,
        @SerializedName("mpm_fab_popup_text_non_gold")
        private val mpmFabPopupTextNonGold: MpmFabPopDetail,
        @SerializedName("mpm_fab_popup_text_already_redeem")
        private val mpmFabPopupTextRedeemed: MpmFabPopDetail,
        @SerializedName("mpm_fab_popup_text_slave")
        private val mpmFabPopupTextSlave: MpmFabPopDetail,
        @SerializedName("mpm_fab_popup_text_slave_gold")
        private val mpmFabPopupTextSlaveGold: MpmFabPopDetail,
        @SerializedName("mpm_fab_popup_text_webapp")
        private val mpmFabPopupTextWebapp: MpmFabPopDetail,
        @SerializedName("mpm_fab_popup_text_not_entitled")
        private val mpmFabPopupNotEntitled: MpmFabPopDetail,
        @SerializedName("mpm_fab_s6bo")
        val mpmFabPopupS6BO: MpmFabPopDetail?
) {

    fun getMpmFabPopContent(offerGroup: OfferGroup.Group?, errorCode: String?): MpmFabPopDetail? {
        // A non-null group decides alone: the return inside run exits the method, so the error
        // code is read only when offerGroup is null.
        offerGroup?.run {
            return if ("gold" == category) {
                mpmFabPopupTextNonGold
            } else {
                mpmFabPopupTextGold
            }
        } ?: run {
            errorCode?.run {
                // Two codes share the redeemed text; an unlisted code yields null, as does a null
                // code through the return below.
                return when (this) {
                    "20010403",
                    "20010404" -> mpmFabPopupTextRedeemed

                    "20010112" -> mpmFabPopupTextSlave

                    "20010153" -> mpmFabPopupTextSlaveGold

                    "20010402" -> mpmFabPopupNotEntitled

                    else -> null
                }
            }
            return null
        }
    }

    fun needDisplayFab(mpmFabPopDetail: MpmFabPopDetail?): Boolean {
        if (mpmFabPopDetail == null) {
            return false
        }
        // when matches by equals, which for a data class compares every property, so a detail with
        // the same content as a listed field counts too.
        return when (mpmFabPopDetail) {
            mpmFabPopupTextNonGold,
            mpmFabPopupTextGold,
            mpmFabPopupTextSlave,
            mpmFabPopupTextSlaveGold,
            mpmFabPopupS6BO -> true

            else -> false
        }
    }

    fun isGoCampaignDetail(mpmFabPopDetail: MpmFabPopDetail?) = mpmFabPopDetail?.run {
        this == mpmFabPopupTextNonGold
    } ?: run {
        false
    }

    fun isDirectRedeem(mpmFabPopDetail: MpmFabPopDetail?) = mpmFabPopDetail?.run {
        this == mpmFabPopupTextGold
    } ?: run {
        false
    }

    /**
     * Only the two slave texts lead to a web page; null gives false.
     */
    fun isGoWebPage(mpmFabPopDetail: MpmFabPopDetail?) = mpmFabPopDetail?.run {
        when(this) {
            mpmFabPopupTextSlave,
            mpmFabPopupTextSlaveGold -> true
            else -> false
        }
    } ?: run {
        false
    }
}
