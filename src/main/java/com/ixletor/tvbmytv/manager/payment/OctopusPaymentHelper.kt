/*
 * Starts an Mpay SDK payment for an order described by a server-issued ResponsePaymentRequest.
 * startPurchase copies the order fields from request.params, maps the method name to a numeric
 * code, calls MpayService.pay in the production environment and turns the SDK response code into
 * success() or fail(code).
 */
package com.ixletor.tvbmytv.manager.payment

import android.app.Activity
import android.util.Log

import com.mpay.sdk.MpayPay
import com.mpay.sdk.MpayService
import com.ixletor.app.AppConstant
import com.ixletor.tvbmytv.feature.upsell.ResponsePaymentRequest

class OctopusPaymentHelper {
    companion object{

        @JvmStatic
        fun startPurchase(
            activity: Activity,
            paymentMethod: String,
            request: ResponsePaymentRequest,
            success: () -> Unit,
            fail: (String) -> Unit
        ) {

            val pay = MpayService(AppConstant.Domain_Mpay, MpayService.Env.PRODUCTION)

            val orderId = request.params.ordernum
            val currentTime = request.params.datetime
            val amount = request.params.amt

            val affcode = request.params.customizeddata

            val errorNotifyUrl = request.params.returnurl

            val successNotifyUrl = request.params.notifyurl

            val uuid = request.params.salt

            // Any paymentMethod other than the two names below keeps 42; for example
            // "PAYMENT_TAGNGO" gives 61, which is sent to the SDK as the string "61".
            var paymethod = 42;
            if (paymentMethod == "PAYMENT_OCTOPUS") {
                paymethod = 27
            }else if(paymentMethod == "PAYMENT_TAGNGO"){
                paymethod = 61
            }

            val hash = request.params.hash
            // The Request arguments are positional, so their order decides which SDK field
            // receives each value.
            pay.pay(activity, MpayPay.Request("5.0", "1100652", "001",
                orderId, currentTime, amount, "HKD", paymethod.toString(), affcode, errorNotifyUrl, successNotifyUrl, "zh_TW", "1", "", "", "", "", uuid, hash), object : MpayPay.Callback() {
                override fun onResponse(response: MpayPay.Response?) {
                    // A null response or null rspCode calls neither callback; only "100" calls
                    // success, and any other code goes to fail.
                    response?.rspCode?.let {
                        Log.e("testtest", " on Response " + it)
                        if (it == "100") {
                            success()
                        } else {
                            fail(it)
                        }
                    }
                }
            })

        }
    }

}
