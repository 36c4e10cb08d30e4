/*
 * Forwards the OTC void response data, which may be null, to the callback, with the error argument
 * set to null.
 */
package api

import io.ktor.client.statement.HttpResponse

import model.BossApiError

internal class VoidOtcSuccessNotifier(private val callback: (HttpResponse, Any?, BossApiError?) -> Unit,
                                      private val response: HttpResponse,
                                      private val responseData: Any?) {
    suspend operator fun invoke() {
        callback(response, responseData, null)
    }
}
