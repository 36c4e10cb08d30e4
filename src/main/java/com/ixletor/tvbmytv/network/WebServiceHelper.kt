/*
 * Builds a Retrofit converter factory that decodes JSON through a kotlinx Json instance set up to
 * accept loose input.
 */
package com.ixletor.tvbmytv.network

import com.ixletor.tvbmytv.network.kotlinx.create

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType

import retrofit2.Converter

class WebServiceHelper {
    companion object {
        @JvmStatic
        fun getKotlinXRetrofitConverter(): Converter.Factory {
            val contentType = "application/json".toMediaType()
            return Json {
                isLenient = true
                // Absent nullable keys decode as null instead of failing.
                explicitNulls = false
                // Unknown keys are skipped, and coerceInputValues swaps invalid values for
                // property defaults.
                ignoreUnknownKeys = true
                coerceInputValues = true

            }.create(contentType)
        }

        fun test() {}
    }
}
