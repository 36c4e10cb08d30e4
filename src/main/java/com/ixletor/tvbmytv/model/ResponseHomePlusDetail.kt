/*
 * Wraps the home plus items read from the "content" key.
 */
package com.ixletor.tvbmytv.model

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseHomePlusDetail(
        @param:JsonFormat(with = [JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY])
        @param:JsonProperty("content")
        val homePlusDetailList: List<HomePlus>
) : Serializable
