/*
 * Downloads the video censorship configuration for the current platform as raw text, then hands
 * the response and text to a callback launched on mainThreadDispatcher. Errors from the request or
 * the body read reach the caller, and the callback is then skipped.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun fetchVideoCensorship(
    applicationApi: ApplicationApi,
    timeoutMillis: Long,
    callback: (response: HttpResponse, data: String) -> Unit
) {
    applicationApi.client.let { httpClient ->
        val url = ConfigHelper.VIDEO_CENSORSHIP_HOST +
                "/ads-qc-retrieve-config-by-platform-api/platform/${ConfigHelper.platform.value}"

        // A single timeoutMillis bounds both connecting and the whole request.
        val httpResponse: HttpResponse = httpClient.get(url) {
            timeout {
                requestTimeoutMillis = timeoutMillis
                connectTimeoutMillis = timeoutMillis
            }
        }
        val data: String = httpResponse.body()

        CoroutineScope(mainThreadDispatcher).launch {
            callback(
                httpResponse, data
            )
        }
    }
}
