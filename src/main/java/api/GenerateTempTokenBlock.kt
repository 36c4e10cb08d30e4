/*
 * Posts the caller's extraInfo map, wrapped in a RequestTempTokenBody, to the temporary token
 * endpoint, using ApplicationApi's shared client and general params. The response is decoded as
 * ResponseTempToken when isSuccess reports true. Otherwise, or if that decoding throws, it is
 * decoded as BossApiError. The result goes to the callback once, with either a token or an error.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import helper.HelperUtil
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.boss.RequestTempTokenBody
import model.boss.RequestTempTokenBodyExtraInfo
import model.boss.ResponseTempToken

class GenerateTempTokenBlock(
    private val api: ApplicationApi,
    private val extraInfo: HashMap<String, String>,
    private val callback: (HttpResponse, ResponseTempToken?, BossApiError?) -> Unit
) {
    suspend operator fun invoke() {
        val url =
            "${ConfigHelper.BOSS_HOST}/frontend/temporary_token_mappings/temporary_token"
        val statement = HttpStatement(HttpRequestBuilder().apply {
            url(url)
            api.appendGeneralParams(this)
            contentType(ContentType.Application.Json)
            setBody(RequestTempTokenBody(RequestTempTokenBodyExtraInfo(extraInfo)))
            method = HttpMethod.Post
        }, api.client)
        val response = statement.execute()
        if (response.isSuccess()) {
            try {
                val token: ResponseTempToken = response.body()
                // The callback runs in a new coroutine on mainThreadDispatcher, so invoke does not
                // wait for it to finish.
                CoroutineScope(mainThreadDispatcher).launch {
                    callback.invoke(response, token, null)
                }
                // Returning here keeps the error path below from firing the callback a second
                // time.
                return
            } catch (e: Exception) {
                // A success response that fails to decode is only logged, and control then falls
                // through to decode the same response as BossApiError.
                HelperUtil.logger.w(api.TAG + " " + e.message)
                e.printStackTrace()
            }
        }
        val error: BossApiError = response.body()
        CoroutineScope(mainThreadDispatcher).launch {
            callback.invoke(response, null, error)
        }
    }
}
