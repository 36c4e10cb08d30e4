/*
 * Holds a response that has already arrived and its parsed GeneralResponse, so that invoking it
 * just passes both to the stored callback.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.common.GeneralResponse

internal class AddHistoryCallback(
    private val callback: (HttpResponse, GeneralResponse) -> Unit,
    private val response: HttpResponse,
    private val generalResponse: GeneralResponse
) {
    suspend operator fun invoke() {
        callback(response, generalResponse)
    }
}
