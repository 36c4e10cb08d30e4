/*
 * Passes an HTTP response and its decoded channel-category body straight to the callback,
 * unchanged.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.channel.channel_category.ChannelCategoryResponse

fun deliverChannelCategory(
    callback: (HttpResponse, ChannelCategoryResponse) -> Unit,
    response: HttpResponse,
    responseBody: ChannelCategoryResponse
) {
    callback(response, responseBody)
}
