package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.boss.ResponseConfirmPairingCode

/**
 * Invoke the provided callback when a confirm pairing code request succeeds.
 *
 * @param callback function to invoke when a confirm pairing code request returns a success
 * response
 * @param responseData data read from the response
 */
internal fun notifyClaimPairingCodeSuccess(
        callback: ((response: HttpResponse, data: ResponseConfirmPairingCode?,
                    apiError: BossApiError?) -> Unit),
        response: HttpResponse,
        responseData: ResponseConfirmPairingCode
) {
    // apiError is always null here, so exactly one of data and apiError reaches the callback
    // non-null.
    callback(response, responseData, null)
}
