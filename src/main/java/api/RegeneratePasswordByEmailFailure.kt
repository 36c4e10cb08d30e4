/*
 * Passes a failed regeneration to the callback on the main-thread dispatcher, with the response
 * and error and a null result.
 */
package api

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.BossApiError
import model.boss.ResponseRegenerateBossPassword

fun regeneratePasswordByEmailFailure(
    callback: (HttpResponse, ResponseRegenerateBossPassword?, BossApiError?) -> Unit,
    response: HttpResponse,
    error: BossApiError
) {
  CoroutineScope(mainThreadDispatcher).launch {
    callback(response, null, error)
  }
}
