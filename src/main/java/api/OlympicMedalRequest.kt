package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.olympic.ResponseOlympic

internal suspend fun ApplicationApi.olympicMedalRequest(callback: (HttpResponse, ResponseOlympic) -> Unit) {
    val response = client.get(ConfigHelper.SFM_CONTENT_HOST + "/v1/olympic/medal") {
        appendGeneralParams()
    }
    // A body that does not decode throws to handleRequest, which reports the failure instead.
    val data = response.body<ResponseOlympic>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, data)
    }
}
