/*
 * Wraps a success as a coroutine block that calls the callback with the response, the given
 * channel body and a null error.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.LowLatencyChannel
import model.common.ApiError

internal fun lowLatencySuccess(
    callback: (
        response: HttpResponse,
        responseBody: LowLatencyChannel?,
        errorBody: ApiError?
    ) -> Unit,
    response: HttpResponse,
    responseBody: LowLatencyChannel?
): suspend CoroutineScope.() -> Unit = {
    callback(
        response,
        responseBody,
        null
    )
}
