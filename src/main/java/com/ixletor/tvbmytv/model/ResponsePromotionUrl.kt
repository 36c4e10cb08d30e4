/*
 * Response carrying the promotion offer URL and a temporary token, both non-null strings.
 */
package com.ixletor.tvbmytv.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponsePromotionUrl (
        val promotion_offer_url:String,
        val temp_token:String
)
