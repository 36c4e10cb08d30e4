/*
 * Wraps a failure as a coroutine block that calls the callback with the response, a null channel
 * and the given error body.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.LowLatencyChannel
import model.common.ApiError

internal fun  lowLatencyFailure(
    callback: (
        response: HttpResponse,
        responseBody: LowLatencyChannel?,
        errorBody: ApiError?
    ) -> Unit,
    response: HttpResponse,
    errorBody: ApiError?
): suspend CoroutineScope.() -> Unit = {
    callback(
        response,
        null,
        errorBody
    )
}
