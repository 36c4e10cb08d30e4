/*
 * Returns a suspend lambda that, once invoked, asks the BOSS profiles endpoint whether a mobile
 * number is valid and reports back through a callback launched on mainThreadDispatcher. A
 * successful reply is decoded as ResponseProfileMobileNumberValid. Otherwise the body is read as
 * BossApiError and passed as the third argument, so the callback gets one body or the other.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import helper.HelperUtil
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.ResponseProfileMobileNumberValid

internal fun ApplicationApi.profilePhoneNumberValidRequest(
    mobile: String,
    callback: (
        response: HttpResponse,
        responseBody: ResponseProfileMobileNumberValid?,
        errorBody: BossApiError?
    ) -> Unit
): suspend () -> Unit =
    {

        this.client.get {
            url("${ConfigHelper.BOSS_HOST}/frontend/customer/profiles/valid_mobile")
            appendGeneralParams()
            parameter("mobile_number", mobile)
        }.let { response ->
            val responseJson: ResponseProfileMobileNumberValid? = if (response.isSuccess()) {
                // A reply that reports success but does not decode is logged and treated like a
                // failure, so it also goes down the error-body path.
                try {
                    response.body<ResponseProfileMobileNumberValid>()
                } catch (e: Exception) {
                    HelperUtil.logger.w("$TAG ${e.message}")
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
            when (responseJson) {
                null -> {
                    // The error body is decoded here, in the calling coroutine, before the
                    // callback is launched, so the callback receives a ready BossApiError.
                    val errorBody = response.body<BossApiError>()
                    CoroutineScope(mainThreadDispatcher).launch {
                        callback(
                            response,
                            responseJson,
                            errorBody
                        )
                    }
                }

                else -> {
                    CoroutineScope(mainThreadDispatcher).launch {
                        callback(
                            response,
                            responseJson,
                            null
                        )
                    }
                }
            }
        }
    }
