/*
 * Returns a suspend lambda that, once invoked, posts the body as JSON to the LP check-in endpoint
 * with the user token header. It decodes a successful reply as ReportLPEvent and passes the
 * response and that report, or null, to the callback launched on mainThreadDispatcher.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import helper.HelperUtil
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.lp.ReportLPEvent
import model.lp.RequestLPCheckInEvent

internal fun ApplicationApi.checkInLpEventRequest(
    body: RequestLPCheckInEvent,
    callback: (HttpResponse, ReportLPEvent?) -> Unit
): suspend () -> Unit =
    {
        this.client.post {
            url("${ConfigHelper.MYTV_SUPER_LP_HOST}/tc/club/api/v1/tvb/check-in")
            headers {
                // The token is read from ConfigHelper each time the lambda runs, not when the
                // lambda is built.
                append("Tvb-Boss-User-Token", ConfigHelper.userToken)
            }
            contentType(ContentType.Application.Json)
            setBody(body)
        }.let { response ->

            val responseJson: ReportLPEvent? = if (response.isSuccess()) {
                // A decoding failure is logged and turned into null, so the callback still fires
                // with the raw response rather than the exception escaping.
                try {
                    response.body<ReportLPEvent>()
                } catch (e: Exception) {
                    HelperUtil.logger.w("$TAG ${e.message}")
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }

            when (responseJson) {
                null -> {
                    // launch returns at once, so the lambda can finish before the callback has
                    // run.
                    CoroutineScope(mainThreadDispatcher).launch {
                        callback(
                            response,
                            null
                        )
                    }
                }

                else -> {
                    CoroutineScope(mainThreadDispatcher).launch {
                        callback(
                            response,
                            responseJson
                        )
                    }
                }
            }
        }
    }
