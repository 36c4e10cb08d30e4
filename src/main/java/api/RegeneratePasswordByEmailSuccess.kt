/*
 * Passes a successful regeneration to the callback on the main-thread dispatcher, with a null
 * error; it returns without waiting for the callback.
 */
package api

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.BossApiError
import model.boss.ResponseRegenerateBossPassword

fun regeneratePasswordByEmailSuccess(
    callback: (HttpResponse, ResponseRegenerateBossPassword?, BossApiError?) -> Unit,
    response: HttpResponse,
    result: ResponseRegenerateBossPassword
) {
  CoroutineScope(mainThreadDispatcher).launch {
    callback(response, result, null)
  }
}
