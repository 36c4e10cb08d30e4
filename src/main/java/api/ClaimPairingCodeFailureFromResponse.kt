package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.boss.ResponseConfirmPairingCode

/**
 * Invoke the provided callback when a confirm pairing code request fails.
 *
 * @param callback function to invoke when a confirm pairing code request has an error
 * @param apiError error read from the response
 */
internal fun notifyClaimPairingCodeFailureFromResponse(
        callback: ((response: HttpResponse, data: ResponseConfirmPairingCode?,
                    apiError: BossApiError?) -> Unit),
        response: HttpResponse,
        apiError: BossApiError
) {
    // This follows the same argument order as the other failure path: data stays null and apiError
    // is passed as given.
    callback(response, null, apiError)
}
