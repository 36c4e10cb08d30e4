/*
 * Wraps a failed response in a suspend block that, once launched, calls the callback with the
 * response, a null path and the error.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.VideoPath
import model.common.ApiError

internal fun externalVodErrorCallback(
    callback: (HttpResponse, VideoPath?, ApiError?) -> Unit,
    response: HttpResponse,
    errorBody: ApiError
): suspend CoroutineScope.() -> Unit {
    return {
        callback.invoke(response, null, errorBody)
    }
}
