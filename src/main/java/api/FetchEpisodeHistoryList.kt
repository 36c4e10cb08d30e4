/*
 * Requests the episode history of one programme from the user host and decodes it into
 * ResponseEpisodeHistoryList. The callback then gets both the decoded object and the raw response,
 * run on mainThreadDispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.history.episode_list.ResponseEpisodeHistoryList

internal suspend fun ApplicationApi.getEpisodeHistoryListRequest(
	programmeId: Int,
	callback: (HttpResponse, ResponseEpisodeHistoryList) -> Unit
) {
	val url = ConfigHelper.SFM_USER_HOST + "/v1/history/episodes/list"

	val response = client.get(url) {
		appendGeneralParams()
		// The programme id is sent as a query parameter, for example programme_id=42.
		parameter("programme_id", programmeId)
	}
	// The body is decoded whatever the status code, so an error body that does not match the model
	// throws here.
	val responseObject = response.body<ResponseEpisodeHistoryList>()

	// The callback is launched, not awaited, so this function returns before it runs.
	CoroutineScope(mainThreadDispatcher).launch {
		callback(response, responseObject)
	}
}
