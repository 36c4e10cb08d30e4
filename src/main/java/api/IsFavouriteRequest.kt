/*
 * Asks the user host whether one item, identified by its favourite type and ref, is a favourite.
 * It then decodes the reply and passes response and data to the callback.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.favourite.FavouriteType
import model.favourite.get_one.ResponseFavourite

internal suspend fun ApplicationApi.fetchIsFavourite(favouriteType: FavouriteType, ref: String, callback: (HttpResponse, ResponseFavourite) -> Unit) {
    val httpResponse = client.get("${ConfigHelper.SFM_USER_HOST}/v1/favourite") {
        appendGeneralParams()
        // The enum's value property, not its name, goes into the type query parameter.
        parameter("type", favouriteType.value)
        parameter("ref", ref)
    }
    val responseData: ResponseFavourite = httpResponse.body()
    // The callback is delivered on the main thread dispatcher
    CoroutineScope(mainThreadDispatcher).launch {
        callback(httpResponse, responseData)
    }
}
