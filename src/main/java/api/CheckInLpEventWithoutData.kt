/*
 * Invokes the callback with the HTTP response and a null ReportLPEvent, for replies carrying no
 * event.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.lp.ReportLPEvent

internal suspend fun CoroutineScope.checkInLpEventWithoutData(
    callback: (HttpResponse, ReportLPEvent?) -> Unit,
    response: HttpResponse
) = callback(response, null)
