/*
 * Fetches a single profile icon by its id from the content host, decodes it as ProfileIcon, and
 * launches the callback on mainThreadDispatcher without waiting for it.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.profile.ProfileIcon

/**
 * Loader for fetching a profile icon by ID.
 */
internal class ProfileIconLoader(
    private val api: ApplicationApi,
    private val id: String,
    private val callback: (HttpResponse, ProfileIcon) -> Unit,
) {

    /**
     * Executes the profile icon request.
     */
    suspend operator fun invoke() {
        val client = api.client
        val url = ConfigHelper.SFM_CONTENT_HOST + "/v1/profile/icon/id"

        val response = client.get {
            url(url)
            api.appendGeneralParams(this)

            parameter("id", id)
        }
        val result = response.body<ProfileIcon>()

        // The new scope is not tied to the caller's job, so cancelling the caller does not cancel
        // a callback that has already been launched.
        CoroutineScope(mainThreadDispatcher).launch {
            callback(response, result)
        }
    }
}
