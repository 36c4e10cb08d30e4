/*
 * Calls back exactly as notifyUpsellErrorFirst does, with null data and the given error, directly
 * on the caller's thread.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.boss.ResponseAvailableUpsell

internal fun notifyUpsellErrorSecond(
    callback: (HttpResponse, ResponseAvailableUpsell?, BossApiError?) -> Unit,
    response: HttpResponse,
    error: BossApiError,
) {
    callback(response, null, error)
}
