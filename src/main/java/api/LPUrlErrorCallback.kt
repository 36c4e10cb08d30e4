/*
 * Reports an LP URL failure to the callback, always with null data and a non-null error.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError
import model.lp.LPUrl

internal fun notifyLPUrlError(callback: (response: HttpResponse?, responseData: LPUrl?, error: BossApiError?) -> Unit, response: HttpResponse?, error: BossApiError) {
    callback.invoke(response, null, error)
}
