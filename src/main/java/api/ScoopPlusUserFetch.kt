/*
 * Fetches the Scoop+ user info with a GET to the user-info path on SCOOP_PLUS_HOST. The request
 * carries the user token header and runs on the ApplicationApi client. The parsed body and the raw
 * response then go to the callback on mainThreadDispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.scoop_plus.ScoopPlusUserResponse

/**
 * Scoop+用ユーザ情報を取得
 */
internal suspend fun ApplicationApi.getScoopPlusUserRequest(
    callback: (HttpResponse, ScoopPlusUserResponse) -> Unit,
) {

    val request = HttpRequestBuilder()
    request.apply {

        url("${ConfigHelper.SCOOP_PLUS_HOST}/user-info")

        // 認証トークンを設定
        headers {
            // The token is read from ConfigHelper.userToken only when the request is built.
            this.append("Scoopplus-Api-Token", ConfigHelper.userToken)
        }

        method = HttpMethod.Get
    }

    val statement = HttpStatement(request, client)
    val response = statement.execute()

    // If the body cannot be parsed as ScoopPlusUserResponse, the failure is thrown here to the
    // suspending caller and the callback never runs.
    val userInfo = response.body<ScoopPlusUserResponse>()
    // The callback runs in a newly launched scope, so this function returns without waiting for
    // it.
    CoroutineScope(mainThreadDispatcher).launch { callback(response, userInfo) }
}
