/*
 * Holds a response and a ResponseOTC, and reports success by calling the callback with a null
 * BossApiError.
 */
package api

import io.ktor.client.statement.HttpResponse

import model.BossApiError
import model.ResponseOTC

class SendOtcSuccessBlock(
        private val callback: (HttpResponse, ResponseOTC?, BossApiError?) -> Unit,
        private val response: HttpResponse,
        private val otc: ResponseOTC
) {
    operator fun invoke(){
        callback(response, otc, null)
    }

}
