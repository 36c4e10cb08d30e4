/*
 * Requests one programme's episodes from the content host, limited to an episode-number range and
 * sorted as the caller asks. The body is decoded into ResponseEpisodeList, and the callback gets
 * it with the raw response on mainThreadDispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.episode.episode_list.ResponseEpisodeList

internal suspend fun ApplicationApi.requestEpisodeList(
	programmeId: Int,
	startEpisodeNo: Int,
	endEpisodeNo: Int,
	isSortDesc: Boolean,
	callback: (HttpResponse, ResponseEpisodeList) -> Unit
) {
	val url = ConfigHelper.SFM_CONTENT_HOST + "/v1/episode/list"

	val response = client.get(url) {
		appendGeneralParams()
		// The four arguments go out unchanged as query parameters, for example
		// programme_id=7&start_episode_no=1&end_episode_no=20&sort_desc=true.
		parameter("programme_id", programmeId)
		parameter("start_episode_no", startEpisodeNo)
		parameter("end_episode_no", endEpisodeNo)
		parameter("sort_desc", isSortDesc)
	}
	val responseObject = response.body<ResponseEpisodeList>()

	// The callback is launched, not awaited, so this function returns before it runs.
	CoroutineScope(mainThreadDispatcher).launch {
		callback(response, responseObject)
	}
}
