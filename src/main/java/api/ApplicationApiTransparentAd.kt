/*
 * Fetches the transparent ad video for the current platform and device region from the content
 * host. It then passes the raw response and the decoded TransparentAdResponse to the callback on
 * the main thread dispatcher.
 */
package api

import helper.ConfigHelper

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.ads.TransparentAdResponse

suspend fun ApplicationApi.getTransparentAdRequest(callback: (response: HttpResponse, transparentAd: TransparentAdResponse) -> Unit) {
    // Unlike the token and episode requests, this one does not call appendGeneralParams.
    val response: HttpResponse = client.get("${ConfigHelper.SFM_CONTENT_HOST}/v2.1/ads/ads-video") {
        parameter("platform", ConfigHelper.platform.value)
        parameter("country", ConfigHelper.deviceRegionString)
        parameter("type", "transparent-ad")
    }

    val transparentAd: TransparentAdResponse = response.body()
    // Launching in a new scope means this function returns without waiting for the callback to
    // run.
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, transparentAd)
    }
}
