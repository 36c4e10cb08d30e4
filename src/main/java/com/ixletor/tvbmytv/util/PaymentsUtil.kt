/*
 * Builds what a Google Pay request needs: a PaymentsClient for the test or production wallet
 * environment, and a JSON PaymentDataRequest. The request describes one CARD method with gateway
 * tokenization, transaction totals, merchant details and allowed shipping countries. Values come
 * from PayMentParamenters, and the total is converted from cents with centsToString. Every request
 * is written into the one shared baseRequest object, and that object is returned.
 */
package com.ixletor.tvbmytv.util

import android.app.Activity

import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.ixletor.tvbmytv.model.pay.PayMentParamenters

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object PaymentsUtil {
    /**
     * Divisor for converting cents to whole units, so 1999 cents divided by 100 gives 19.99.
     */
    val CENTS = 100.toBigDecimal()
    /**
     * Sets the request to API version 2.0; later puts add keys to this same object and replace
     * them on each call.
     */
    private val baseRequest = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
    }

    fun createPaymentsClient(activity: Activity, environment: String): PaymentsClient {
        // Only the exact string "TEST" selects the test environment; any other value, including
        // "test", selects production.
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(
                if (environment == "TEST") WalletConstants.ENVIRONMENT_TEST else WalletConstants.ENVIRONMENT_PRODUCTION
            ).build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    /**
     * Returns null if any JSONException occurs while building; otherwise it returns baseRequest
     * itself, so all callers share one object.
     */
    fun getPaymentDataRequest(payMentParamenters: PayMentParamenters): JSONObject? {
        try {
            val allowedCardAuthMethods = JSONArray(payMentParamenters.allowedAuthMethods)
            val allowedCardNetworks = JSONArray(payMentParamenters.allowedCardNetworks)

            val baseCardPaymentMethod = JSONObject().apply {
                put("type", "CARD")
                put("parameters", JSONObject().apply {
                    put("allowedAuthMethods", allowedCardAuthMethods)
                    put("allowedCardNetworks", allowedCardNetworks)
                })
            }

            // Identify your gateway and your app's gateway merchant identifier.
            val tokenizationSpecification = JSONObject().apply {
                put("type", "PAYMENT_GATEWAY")
                put("parameters", JSONObject(
                    mapOf(
                        "gateway" to payMentParamenters.gateway,
                        "gatewayMerchantId" to payMentParamenters.gatewayMerchantId
                    )
                ))
            }

            baseCardPaymentMethod.put("tokenizationSpecification", tokenizationSpecification)

            baseRequest.put(
                "allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod)
            )

            val transactionInfo = JSONObject().apply {
                // A null totalPrice makes put remove the key, so totalPrice is then left out of
                // transactionInfo.
                put("totalPrice", payMentParamenters.totalPrice?.centsToString())
                put("totalPriceStatus", payMentParamenters.totalPriceStatus)
                put("countryCode", payMentParamenters.countryCode)
                put("currencyCode", payMentParamenters.currencyCode)
            }

            baseRequest.put("transactionInfo", transactionInfo)

            baseRequest.put(
                "merchantInfo",
                JSONObject().apply {
                    put("merchantName", payMentParamenters.merchantName)
                    put("merchantId", payMentParamenters.merchantId)
                }
            )


            baseRequest.put("shippingAddressParameters", JSONObject().apply {
                put("allowedCountryCodes", JSONArray(payMentParamenters.allowedCountryCodes))
            })
        } catch (e: JSONException) {
            return null
        }
        return baseRequest
    }

}
