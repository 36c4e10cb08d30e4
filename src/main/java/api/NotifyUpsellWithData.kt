/*
 * Reports a successful upsell lookup: the callback receives the response and data with a null
 * error, called directly.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.boss.ResponseAvailableUpsell

internal fun notifyUpsellWithData(
    callback: (HttpResponse, ResponseAvailableUpsell?, BossApiError?) -> Unit,
    response: HttpResponse,
    responseData: ResponseAvailableUpsell,
) {
    callback(response, responseData, null)
}
