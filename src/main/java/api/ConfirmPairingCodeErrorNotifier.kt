/*
 * Passes an error straight to the pairing-code callback with null data, calling it inline without
 * switching dispatcher.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.boss.ResponseConfirmPairingCode

internal suspend fun confirmPairingCodeErrorNotifier(
  callback: (HttpResponse, ResponseConfirmPairingCode?, BossApiError?) -> Unit,
  response: HttpResponse,
  error: BossApiError,
) = callback(response, null, error)
