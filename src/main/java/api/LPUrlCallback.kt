/*
 * Forwards an LP URL result, error or both, unchanged to the given callback on the caller's
 * thread.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.lp.LPUrl

internal fun notifyLPUrl(callback: (response: HttpResponse?, responseData: LPUrl?, error: BossApiError?) -> Unit, response: HttpResponse?, responseData: LPUrl?, error: BossApiError?) {
    callback.invoke(response, responseData, error)
}
