package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError

class SkipPasswordUpdateRequest(private val api: ApplicationApi,
                                 private val callback: (HttpResponse, BossApiError?) -> Unit) {

    suspend operator fun invoke() {
        val client = api.client
        val url = "${ConfigHelper.BOSS_HOST}/frontend/customer/skip_password_update"

        val response = client.post {
            url(url)
            with(api) { appendGeneralParams() }
        }
        // The body is decoded as an error whatever the status, success included.
        val error = response.body<BossApiError?>()

        // Only an error carrying errors.code is passed on; otherwise null is sent, and the status
        // is judged from response alone.
        if(error?.errors?.code != null) {
            CoroutineScope(mainThreadDispatcher).launch {
                callback.invoke(response,error)
            }
        } else {
            CoroutineScope(mainThreadDispatcher).launch {
                callback.invoke(response,null)
            }
        }
    }

}
