/*
 * Hands parsed claim data to the callback with a null error, calling it inline in the current
 * coroutine.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.boss.ResponseConfirmPairingCode

internal suspend fun confirmPairingCodeSuccessNotifier(
  callback: (HttpResponse, ResponseConfirmPairingCode?, BossApiError?) -> Unit,
  response: HttpResponse,
  responseData: ResponseConfirmPairingCode,
) = callback(response, responseData, null)
