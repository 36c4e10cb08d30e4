/*
 * Holds a response and lite profile until invoked, then passes both to the callback with a null
 * error.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.boss.ResponseBossProfileLite

class BossProfileLiteSuccessCallback(
    private val callback: (HttpResponse, ResponseBossProfileLite?, BossApiError?) -> Unit,
    private val response: HttpResponse,
    private val lite: ResponseBossProfileLite
) {
    operator fun invoke()  {
        callback(response, lite, null)
    }
}
