/*
 * Hands a failed response and its BossApiError to a profile callback, passing null for the
 * profile.
 */
package api

import io.ktor.client.statement.HttpResponse

import model.BossApiError
import model.boss.ResponseBossProfile

private fun notifyBossUserProfile(
    callback: ((response: HttpResponse, info: ResponseBossProfile?, error: BossApiError?) -> Unit),
    response: HttpResponse,
    error: BossApiError
) {
    callback(response, null, error)
}
