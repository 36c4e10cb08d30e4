/*
 * Passes the response and the server's BossApiError for a failed PIN change straight to the
 * callback.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.BossApiError

internal suspend fun CoroutineScope.changePinWithError(
    callback: (HttpResponse, BossApiError?) -> Unit,
    response: HttpResponse,
    error: BossApiError
) = callback(response, error)
