/*
 * Forwards a BossApiError to the callback, with the untyped data argument set to null, for a
 * failed OTC void result.
 */
package api

import io.ktor.client.statement.HttpResponse

import model.BossApiError

internal class VoidOtcErrorNotifier(private val callback: (HttpResponse, Any?, BossApiError?) -> Unit,
                                   private val response: HttpResponse,
                                   private val error: BossApiError) {
    suspend operator fun invoke() {
        callback(response, null, error)
    }
}
