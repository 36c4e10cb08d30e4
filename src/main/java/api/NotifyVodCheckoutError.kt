/*
 * Reports a failed checkout to the callback with the response, a null path and the error.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.VideoPath
import model.common.ApiError

private fun notifyVodCheckoutError(callback: (HttpResponse, VideoPath?, ApiError?) -> Unit,
                                   response: HttpResponse,
                                   error: ApiError) {
    callback(response, null, error)
}
