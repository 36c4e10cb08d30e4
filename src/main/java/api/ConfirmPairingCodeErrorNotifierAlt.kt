/*
 * Matches confirmPairingCodeErrorNotifier: the callback gets null data and the error, invoked in
 * the current coroutine.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.boss.ResponseConfirmPairingCode

internal suspend fun confirmPairingCodeErrorNotifierAlt(
  callback: (HttpResponse, ResponseConfirmPairingCode?, BossApiError?) -> Unit,
  response: HttpResponse,
  error: BossApiError,
) = callback(response, null, error)
