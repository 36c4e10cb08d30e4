/*
 * Passes a failed video download result to the callback, with the VideoPath argument set to null
 * and the error filled in.
 */
package api

import io.ktor.client.statement.HttpResponse

import model.VideoPath
import model.common.ApiError

internal class VideoDownloadErrorNotifier(private val callback: (HttpResponse, VideoPath?, ApiError?) -> Unit,
                                          private val response: HttpResponse,
                                          private val error: ApiError) {
    suspend operator fun invoke() {
        callback(response, null, error)
    }
}
