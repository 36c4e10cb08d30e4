/*
 * Passes a response and its GeneralResponse straight to the callback, on the caller's own thread.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.common.GeneralResponse

internal fun deleteFavouriteCallback(
    callback: (
        HttpResponse, GeneralResponse
    ) -> Unit,
    response: HttpResponse,
    data: GeneralResponse
) {
    callback(response, data)
}
