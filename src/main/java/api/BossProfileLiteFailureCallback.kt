/*
 * Holds a response and API error until invoked, then passes them to the callback with the profile
 * argument null.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.boss.ResponseBossProfileLite

class BossProfileLiteFailureCallback(
    private val callback: (HttpResponse, ResponseBossProfileLite?, BossApiError?) -> Unit,
    private val response: HttpResponse,
    private val error: BossApiError
) {
    operator fun invoke()  {
        callback(response, null, error)
    }
}
