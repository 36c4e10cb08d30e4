/*
 * Wraps one callback call in a suspend block so a coroutine launcher can run it later.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import model.BossApiError
import model.mgm.RedeemUrl

/**
 * The error is read from the Ref when the block runs, so an error stored after the block is built
 * is still passed.
 */
fun deliverRedeemUrl(callback : (HttpResponse, RedeemUrl, BossApiError?) -> Unit, response: HttpResponse, responseData: RedeemUrl, error: Ref.ObjectRef<BossApiError?>): suspend CoroutineScope.() -> Unit = {
    callback.invoke(response, responseData, error.element)
}
