/*
 * Delivers a decoded ReportLPEvent together with its HTTP response to the callback, unchanged.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.lp.ReportLPEvent

internal suspend fun CoroutineScope.checkInLpEventWithData(
    callback: (HttpResponse, ReportLPEvent?) -> Unit,
    response: HttpResponse,
    responseData: ReportLPEvent
) = callback(response, responseData)
