/*
 * Posts a JSON body to the BOSS mgm program url endpoint, with general params appended, and
 * reports the result through a callback launched on mainThreadDispatcher. A success status is
 * parsed as MGMProgramUrl. If that parsing throws, the exception is logged and control falls
 * through to the error path.
 */
package api

import extension.isSuccess

import helper.ConfigHelper
import helper.HelperUtil

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.BossApiError
import model.lp.RequestLPUrl
import model.mgm.MGMProgramUrl

/**
 * Request the mgm program url
 */
internal suspend fun ApplicationApi.getMGMProgramUrlRequest(
    body: RequestLPUrl?, callback: (
        response: HttpResponse,
        apiResponse: MGMProgramUrl?,
        apiError: BossApiError?
    ) -> Unit
) {
    val reqUrl = ConfigHelper.BOSS_HOST + "/frontend/customer/mgm_program_url"
    val resp = client.post(reqUrl) {
        appendGeneralParams(this)
        contentType(ContentType.Application.Json)
        setBody(body)
    }
    if (resp.isSuccess()) {
        try {
            val data: MGMProgramUrl = resp.body()
            var error: BossApiError? = null
            // a response without a temp token carries an error body
            if (data.tempToken == null) {
                // The same body is read a second time as BossApiError, so the callback gets both
                // the data and the error.
                error = resp.body()
            }
            CoroutineScope(mainThreadDispatcher).launch { callback(resp, data, error) }
            // Returning here stops the error path below from firing a second callback.
            return
        } catch (e: Exception) {
            HelperUtil.logger.w(TAG + " " + e.message)
            e.printStackTrace()
        }
    }

    // This is reached on a non-success status or after a parse failure, and the callback then gets
    // null data.
    val error: BossApiError = resp.body()
    CoroutineScope(mainThreadDispatcher).launch { callback(resp, null, error) }
}
