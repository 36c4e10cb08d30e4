/*
 * Passes an already-fetched response and its decoded favourite list straight to the caller's
 * callback.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.favourite.get_list.ResponseFavouriteList

internal suspend fun deliverFavouriteList(
	callback: (HttpResponse, ResponseFavouriteList) -> Unit,
	response: HttpResponse,
	list: ResponseFavouriteList
) {
	callback(response, list)
}
