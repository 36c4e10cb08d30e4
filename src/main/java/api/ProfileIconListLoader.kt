/*
 * Fetches one page of profile icons for a profile class, chosen by offset and limit, then passes
 * the raw response and the decoded ResponseProfileIcon to the callback, which is launched on
 * mainThreadDispatcher, so invoke may return before it runs.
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
import model.profile.ProfileClass
import model.profile.ResponseProfileIcon

/**
 * Loader for fetching profile icon lists with pagination.
 */
internal class ProfileIconListLoader(
    private val api: ApplicationApi,
    private val profileClass: ProfileClass,
    private val offset: Int,
    private val limit: Int,
    private val callback: (HttpResponse, ResponseProfileIcon) -> Unit,
) {

    /**
     * Executes the profile icon list request.
     */
    suspend operator fun invoke() {
        val client = api.client
        val url = ConfigHelper.SFM_CONTENT_HOST + "/v1/profile/icon/list"

        val response = client.get {
            url(url)
            api.appendGeneralParams(this, false)

            parameter("profile_class", profileClass.value)
            parameter("offset", offset)
            parameter("limit", limit)
        }
        // Decoding happens before the launch, so a body that fails to decode throws out of invoke
        // and the callback is never called.
        val result = response.body<ResponseProfileIcon>()

        CoroutineScope(mainThreadDispatcher).launch {
            callback(response, result)
        }
    }
}
