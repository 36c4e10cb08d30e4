/*
 * Wraps a parsed path in a suspend block that, once launched, calls the callback with the
 * response, the path and a null error.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.VideoPath
import model.common.ApiError

internal fun externalVodSuccessCallback(
    callback: (HttpResponse, VideoPath?, ApiError?) -> Unit,
    response: HttpResponse,
    body: VideoPath
): suspend CoroutineScope.() -> Unit {
    return {
        callback.invoke(response, body, null)
    }
}
