package api

import extension.isSuccess
import helper.ConfigHelper
import helper.HelperUtil
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.RequestOTC
import model.ResponseOTC

class SendOtcRequest(private val api: ApplicationApi,
                      private val mobile: String?,
                      private val lang: String,
                      private val content: HashMap<String, String>?,
                      private val callback: ((HttpResponse,
                                               ResponseOTC?,
                                               BossApiError?) -> Unit)) {
    suspend operator fun invoke() {
        val client = api.client
        val url = "${ConfigHelper.BOSS_HOST}/frontend/otc/generate"
        val response = client.post {
            url(url)
            with(api) { appendGeneralParams() }
            contentType(ContentType.Application.Json)
            setBody(RequestOTC(mobile, true, lang, content))
        }
        if(response.isSuccess()) {
            try {
                val body = response.body<String>()
                print("a $body")
                print("a $body")
                // A success status whose body fails to parse is caught here and falls through to
                // the error path below, so the callback still runs once.
                val otc = response.body<ResponseOTC>()

                // The callback is launched on mainThreadDispatcher, so invoke() can return before
                // it runs.
                CoroutineScope(mainThreadDispatcher).launch {
                    callback.invoke(response, otc, null)
                }
                return
            } catch (e: Exception) {
                HelperUtil.logger.w("${api.TAG} ${e.message}")
                e.printStackTrace()
            }
        }
        // Reached on a non-success status or after a failed parse; if this decode throws, no
        // callback is made.
        val error = response.body<BossApiError>()
        CoroutineScope(mainThreadDispatcher).launch {
            callback.invoke(response, null, error)
        }
    }
}
