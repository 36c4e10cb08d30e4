/*
 * Fetches the lite customer profile with a GET to the BOSS host and reports it through the
 * callback as either a profile or a BossApiError, with the other argument null. Each callback is
 * launched in a new scope on mainThreadDispatcher, so this function can return before the callback
 * runs.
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
import model.boss.ResponseBossProfileLite

suspend fun ApplicationApi.bossUserProfileLiteRequest(
    callback: (
        httpResponse: HttpResponse,
        responseBossProfileUser: ResponseBossProfileLite?,
        error: BossApiError?
    ) -> Unit
) {
    val resp: HttpResponse = client.get(ConfigHelper.BOSS_HOST + "/frontend/customer/profile_lite") {
        appendGeneralParams()
    }

    if (resp.isSuccess()) {

        try {
            // A successful status can still carry an error payload
            var error: BossApiError = resp.body()
            // Only a non-null errors.code marks the payload as an error; otherwise the same body
            // is decoded again as the profile.
            if (error.errors?.code != null) {
                CoroutineScope(mainThreadDispatcher).launch {
                    callback(resp, null, error)
                }
                return
            }
            val profileLite: ResponseBossProfileLite = resp.body()
            CoroutineScope(mainThreadDispatcher).launch {
                callback(resp, profileLite, null)
            }
            return
        } catch (exception: Exception) {
            HelperUtil.logger.w("$TAG ${exception.message}")
            exception.printStackTrace()
        }
    }
    // Reached on a non-success status or after a decode exception above; both cases end in an
    // error callback.
    val error: BossApiError = resp.body()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(resp, null, error)
    }
}
