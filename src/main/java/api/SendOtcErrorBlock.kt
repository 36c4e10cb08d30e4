/*
 * Holds a response and a BossApiError, and reports a failure by calling the callback with a null
 * ResponseOTC.
 */
package api

import io.ktor.client.statement.HttpResponse

import model.BossApiError
import model.ResponseOTC

class SendOtcErrorBlock(
        private val callback: (HttpResponse, ResponseOTC?, BossApiError?) -> Unit,
        private val response: HttpResponse,
        private val error: BossApiError
) {
    operator fun invoke(){
        callback(response, null, error)
    }
}
