package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.boss.ResponseConfirmPairingCode

/**
 * Invoke the provided callback when a confirm pairing code request fails.
 *
 * @param callback function to invoke when a confirm pairing code request receives a failure
 * response
 * @param apiError error read from the failure response
 */
internal fun notifyClaimPairingCodeFailure(
        callback: ((response: HttpResponse, data: ResponseConfirmPairingCode?,
                    apiError: BossApiError?) -> Unit),
        response: HttpResponse,
        apiError: BossApiError
) {
    // Data is always null here, so the callback can tell failure from success by whether apiError
    // is set.
    callback(response, null, apiError)
}
