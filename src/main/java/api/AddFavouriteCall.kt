/*
 * Posts a favourite, made of the given type, ref and optional ad path, to the user service. It
 * then passes the raw response and the parsed GeneralResponse to a callback launched on
 * mainThreadDispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.common.GeneralResponse
import model.favourite.FavouriteType
import model.favourite.add_one.RequestAddFavourite

internal class AddFavouriteCall(
    private val api: ApplicationApi,
    private val favouriteType: FavouriteType,
    private val ref: Int,
    private val adPath: String?,
    private val callback: (HttpResponse, GeneralResponse) -> Unit
) {
    suspend operator fun invoke() {
        val client = api.client
        val url = ConfigHelper.SFM_USER_HOST + "/v1/favourite"
        val httpResponse = client.post(url) {
            api.appendGeneralParams(this)
            contentType(ContentType.Application.Json)
            setBody(RequestAddFavourite(favouriteType, ref, adPath))
        }
        // The body is parsed whatever the status code, so callers must check the HttpResponse
        // themselves; a body that cannot be read throws here and skips the callback.
        val generalResponse = httpResponse.body<GeneralResponse>()
        CoroutineScope(mainThreadDispatcher).launch {
            callback(httpResponse, generalResponse)
        }
    }
}
