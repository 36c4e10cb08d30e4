/*
 * Reports a failed upsell lookup: the callback gets the response, null data and the error, on the
 * caller's thread.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.boss.ResponseAvailableUpsell

internal fun notifyUpsellErrorFirst(
    callback: (HttpResponse, ResponseAvailableUpsell?, BossApiError?) -> Unit,
    response: HttpResponse,
    error: BossApiError,
) {
    callback(response, null, error)
}
