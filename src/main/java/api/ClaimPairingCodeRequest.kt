/*
 * Sends the pairing code as a JSON POST to the claim endpoint, with the general parameters
 * appended. It then sorts the reply into parsed data or a BossApiError. Each callback gets the
 * HttpResponse plus one of those two, never both, from a coroutine launched on
 * mainThreadDispatcher.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import helper.HelperUtil
import io.ktor.client.call.body
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.boss.RequestConfirmPairingCode
import model.boss.ResponseConfirmPairingCode

// Claims a pairing code and reports the parsed result or the error to the callback on the main thread.
suspend fun ApplicationApi.requestClaimPairingCode(
  code: String,
  callback: (HttpResponse, ResponseConfirmPairingCode?, BossApiError?) -> Unit,
) {
  val response =
    client
      .preparePost(ConfigHelper.BOSS_HOST + "/frontend/devices/pairing_code/claim") {
        appendGeneralParams()
        contentType(ContentType.Application.Json)
        setBody(RequestConfirmPairingCode(code, true))
      }
      .execute()
  if (response.isSuccess()) {
    try {
      val responseData = response.body<ResponseConfirmPairingCode>()

      // A 2xx reply only counts as a claim when its pairing code has a non-null status; otherwise
      // the same body is decoded as a BossApiError.
      if (responseData.pairingCode?.status != null) {
        CoroutineScope(mainThreadDispatcher).launch {
          callback(response, responseData, null)
        }
      } else {
        val error = response.body<BossApiError>()
        CoroutineScope(mainThreadDispatcher).launch {
          callback(response, null, error)
        }
      }
      // Returning stops the fallback below from scheduling a second callback.
      return
    } catch (e: Exception) {
      HelperUtil.logger.w("$TAG ${e.message}")
      e.printStackTrace()
    }
  }
  // Non-success responses and failed parsing both report the error body.
  val error = response.body<BossApiError>()
  CoroutineScope(mainThreadDispatcher).launch {
    callback(response, null, error)
  }
}
