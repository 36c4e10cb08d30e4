/*
 * Loads the customer's subscriptions from the BOSS host and passes either the decoded
 * BossUserSubscriptions or a BossApiError to the callback, with the other argument null. Delivery
 * runs in a new coroutine on mainThreadDispatcher, so this function does not wait for the callback
 * to finish.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import helper.HelperUtil
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.boss.BossUserSubscriptions

suspend fun ApplicationApi.bossUserSubscriptionsRequest(
    callback: (
        httpResponse: HttpResponse,
        subscriptions: BossUserSubscriptions?,
        error: BossApiError?
    ) -> Unit
) {
    val resp: HttpResponse = client.get(ConfigHelper.BOSS_HOST + "/frontend/customer/subscriptions") {
        appendGeneralParams()
    }

    if (resp.isSuccess()) {

        try {
            // A successful status can still carry an error payload
            var error: BossApiError = resp.body()
            if (error.errors?.code != null) {
                CoroutineScope(mainThreadDispatcher).launch {
                    callback(resp, null, error)
                }
                return
            }
            val subscriptions: BossUserSubscriptions = resp.body()
            CoroutineScope(mainThreadDispatcher).launch {
                callback(resp, subscriptions, null)
            }
            return
        } catch (exception: Exception) {
            // A decode failure is only logged here; control then leaves the if block and reaches
            // the error decode below.
            HelperUtil.logger.w("$TAG ${exception.message}")
            exception.printStackTrace()
        }
    }
    val error: BossApiError = resp.body()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(resp, null, error)
    }
}
