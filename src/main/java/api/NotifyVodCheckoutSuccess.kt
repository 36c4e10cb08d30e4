/*
 * Reports a successful checkout to the callback with the response, the path and a null error.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.VideoPath
import model.common.ApiError

private fun notifyVodCheckoutSuccess(callback: (HttpResponse, VideoPath?, ApiError?) -> Unit,
                                     response: HttpResponse,
                                     responseData: VideoPath) {
    callback(response, responseData, null)
}
