/*
 * Fetches the customer profile by GET and reports the result through a three-argument callback
 * launched on mainThreadDispatcher. A success status is first decoded as an error body, and only
 * without an error code decoded again as the profile. Failed statuses, and decode exceptions
 * inside the try, fall through to a final error decode.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import helper.HelperUtil
import io.ktor.client.call.body
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.boss.ResponseBossProfile

suspend fun ApplicationApi.bossUserProfileRequest(callback: (HttpResponse, ResponseBossProfile?, BossApiError?) -> Unit) {
    val call = client.prepareGet("${ConfigHelper.BOSS_HOST}/frontend/customer/profile") {
        appendGeneralParams()
    }.execute()

    if (call.isSuccess()) {
        try {
            // A successful status can still carry an error payload
            val error: BossApiError = call.body()
            if (error.errors?.code != null) {
                CoroutineScope(mainThreadDispatcher).launch {
                    callback(call, null, error)
                }
                return
            }
            val userProfile: ResponseBossProfile = call.body()
            CoroutineScope(mainThreadDispatcher).launch {
                callback(call, userProfile, null)
            }
            return
        } catch (ex: Exception) {
            HelperUtil.logger.w("$TAG ${ex.message}")
            ex.printStackTrace()
        }
    }

    // This decode sits outside the try, so if it throws, the exception reaches the caller and no
    // callback runs.
    val error: BossApiError = call.body()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(call, null, error)
    }

}
