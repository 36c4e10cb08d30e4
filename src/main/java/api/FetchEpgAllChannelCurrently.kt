/*
 * Sends a GET to the content host's all-channel EPG endpoint, decodes the body into a list of
 * EpgAllChannelCurrently and passes it with the raw response to the callback on
 * mainThreadDispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.epg.EpgAllChannelCurrently

internal suspend fun ApplicationApi.getEpgAllChannelCurrentlyRequest(
	callback: (HttpResponse, List<EpgAllChannelCurrently>) -> Unit
) {
	val url = ConfigHelper.SFM_CONTENT_HOST + "/v2/epg/epg-list-all-channel-currently"

	val response = client.get(url) {
		appendGeneralParams()
	}

	// If the body cannot be decoded into the list, this throws and the callback never runs.
	val responseObject = response.body<List<EpgAllChannelCurrently>>()

	// A new scope is launched rather than awaited, so this function returns before the callback
	// runs.
	CoroutineScope(mainThreadDispatcher).launch {
		callback(response, responseObject)
	}
}
