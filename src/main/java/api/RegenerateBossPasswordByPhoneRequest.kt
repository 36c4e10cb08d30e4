/*
 * Posts a boss ID with an optional phone and email as JSON to the boss host's
 * password-regeneration endpoint. It decodes either a regeneration result or an API error and
 * passes it to the callback on the main-thread dispatcher.
 */
package api

import extension.isSuccess

import helper.ConfigHelper
import helper.HelperUtil

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.BossApiError
import model.boss.RequestRegenerateBossPasswordByPhone
import model.boss.ResponseRegenerateBossPassword

suspend fun ApplicationApi.regenerateBossPasswordByPhoneRequest(
  bossId : String,
  phone : String?,
  email : String?,
  callback: (HttpResponse, ResponseRegenerateBossPassword?, BossApiError?) -> Unit
) {
  val url = ConfigHelper.BOSS_HOST + "/frontend/forget_password/regenerate_password"

  val response: HttpResponse = client.post(url) {
    appendGeneralParams()
    contentType(ContentType.Application.Json)
    setBody(RequestRegenerateBossPasswordByPhone(bossId, phone, email))
  }

  // Only a successful status is decoded as the result; a decoding exception is logged, and control
  // falls through to the error path below.
  if (response.isSuccess()) {
    try {
      val data: ResponseRegenerateBossPassword = response.body()
      CoroutineScope(mainThreadDispatcher).launch {
        callback(response, data, null)
      }
      // Returning here stops the error branch from decoding the body again and calling the
      // callback a second time.
      return
    } catch (exception: Exception) {
      HelperUtil.logger.w(TAG + " " + exception.message)
      exception.printStackTrace()
    }
  }

  // Unsuccessful responses and unreadable success bodies are reported as an API error
  val error: BossApiError = response.body()
  CoroutineScope(mainThreadDispatcher).launch {
    callback(response, null, error)
  }
}
