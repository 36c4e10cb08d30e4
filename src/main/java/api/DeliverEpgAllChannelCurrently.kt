/*
 * Hands an already fetched EPG list and its HTTP response unchanged to the callback,
 * synchronously.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.epg.EpgAllChannelCurrently

internal fun deliverEpgAllChannelCurrently(
    callback: (HttpResponse, List<EpgAllChannelCurrently>) -> Unit,
    response: HttpResponse,
    epg: List<EpgAllChannelCurrently>
) {
    callback(response, epg)
}
