package api

import io.ktor.client.statement.HttpResponse
import model.BossProfileParentalControl

/**
 * Passes the parental control response to [callback].
 */
internal class ParentalControlDelivery(
    private val callback: (HttpResponse, BossProfileParentalControl?) -> Unit,
    private val response: HttpResponse,
    private val result: BossProfileParentalControl?,
) {

    /**
     * Invokes [callback] with the response and the decoded result.
     */
    suspend fun deliver() {
        // Runs on the caller's dispatcher; a null result is passed through unchanged.
        callback(response, result)
    }
}
