/*
 * Passes a decoded VideoPath to the callback, with the error argument set to null.
 */
package api

import io.ktor.client.statement.HttpResponse

import model.VideoPath
import model.common.ApiError

internal class VideoDownloadSuccessNotifier(
    private val callback: (HttpResponse, VideoPath?, ApiError?) -> Unit,
    private val response: HttpResponse,
    private val path: VideoPath) {
    suspend operator fun invoke() {
        callback(response, path, null)
    }
}
