/*
 * Calls the callback directly in the calling coroutine, without the main-thread hop that the fetch
 * functions make.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.scoop_plus.ScoopPlusUserResponse

internal suspend fun scoopPlusUserCallback(
    callback: (response: HttpResponse, responseData: ScoopPlusUserResponse) -> Unit,
    response: HttpResponse,
    responseData: ScoopPlusUserResponse
) {
    callback(response, responseData)
}
