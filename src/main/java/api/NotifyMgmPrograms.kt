/*
 * Passes a parsed MGMPrograms and its response to a callback with a null error.
 */
package api

import io.ktor.client.statement.HttpResponse

import model.BossApiError
import model.mgm.MGMPrograms

internal fun notifyMgmPrograms(
    callback: (
        response: HttpResponse,
        apiResponse: MGMPrograms,
        apiError: BossApiError?
    ) -> Unit, resp: HttpResponse, data: MGMPrograms
) {
    // The callback runs on the caller's thread with no dispatcher switch.
    callback(resp, data, null)
}
