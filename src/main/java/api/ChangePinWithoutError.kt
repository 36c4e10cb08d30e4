/*
 * Reports a PIN change without an error code by invoking the callback with null.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.BossApiError

internal suspend fun CoroutineScope.changePinWithoutError(
    callback: (HttpResponse, BossApiError?) -> Unit,
    response: HttpResponse
) = callback(response, null)
