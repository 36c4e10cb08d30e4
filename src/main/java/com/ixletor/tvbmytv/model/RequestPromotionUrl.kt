/*
 * Request body for a promotion link: a language plus optional string tracking pairs.
 */
package com.ixletor.tvbmytv.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class RequestPromotionUrl (
        val language:String,
        val tracking_map:HashMap<String,String>?
)
