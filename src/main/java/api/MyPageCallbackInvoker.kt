/*
 * Forwards the response and parsed my-page rows to the callback, on the caller's thread.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.page.my_page.MyPageRowResponse

internal fun invokeMyPageCallback(
    callback: (HttpResponse, MyPageRowResponse) -> Unit,
    response: HttpResponse,
    myPageResponse: MyPageRowResponse
) {
    callback(response, myPageResponse)
}
